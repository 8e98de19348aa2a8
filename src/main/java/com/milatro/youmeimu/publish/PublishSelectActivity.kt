/*
 * Lets the user pick what to publish and opens the matching publish screen. The caller passes a
 * type through start, and initView reads it to decide which group of options to reveal. Each
 * option row is wired to a publish activity. Several rows share one activity and differ only by
 * the number they pass to it.
 */
package com.milatro.youmeimu.publish

import android.content.Context
import android.content.Intent
import android.view.View
import com.milatro.youmeimu.R
import com.milatro.youmeimu.publish.publish_cywa.CywaPublishActivity
import com.milatro.youmeimu.publish.publish_dsp.DspPublishActivity
import com.milatro.youmeimu.publish.publish_media.MediaPublishActivity
import com.milatro.youmeimu.publish.publish_zhubo.ZhuBoPublishActivity
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.ClickUtils
import kotlinx.android.synthetic.main.activity_publish_select.*

@RequiresPresenter(PublishSelectPresenter::class)
class PublishSelectActivity : BaseActivity<PublishSelectPresenter>() {
    companion object {
        fun start(context: Context, type: Int) {
            val intent = Intent(context, PublishSelectActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    // Holds -1 until initView reads the extra; it also stays -1 when the caller gave no type.
    private var type: Int = -1

    override fun initData() {
    }

    override fun initView() {
        type = intent.getIntExtra("type", -1)
        // Type 0 reveals llCywaAll and type 1 reveals llMedia. Any other value, including the -1
        // default, changes no visibility here.
        when (type) {
            0 -> llCywaAll.visibility = View.VISIBLE
            1 -> llMedia.visibility = View.VISIBLE
        }
        showContentView()

    }

    // Listeners are attached to all rows whatever the type. Which rows the user can tap depends on
    // the visibility set in initView and in the layout.
    override fun setClick() {
        ClickUtils.setNoFastClickListener(llDsp, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                DspPublishActivity.start(this@PublishSelectActivity)
            }
        })
        ClickUtils.setNoFastClickListener(llPmsj, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                // llPmsj, llCywa and llChfa all open CywaPublishActivity and are told apart by the
                // numbers 2, 1 and 3.
                CywaPublishActivity.start(this@PublishSelectActivity, 2)
            }
        })
        ClickUtils.setNoFastClickListener(llCywa, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                CywaPublishActivity.start(this@PublishSelectActivity, 1)
            }
        })
        ClickUtils.setNoFastClickListener(llChfa, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                CywaPublishActivity.start(this@PublishSelectActivity, 3)
            }
        })
        ClickUtils.setNoFastClickListener(llZb, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View?) {

                ZhuBoPublishActivity.start(this@PublishSelectActivity)
            }
        })
        ClickUtils.setNoFastClickListener(llTv, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View?) {

                // llTv and llXmt share MediaPublishActivity, passing 1 and 2 respectively.
                MediaPublishActivity.start(this@PublishSelectActivity, 1)
            }
        })
        ClickUtils.setNoFastClickListener(llXmt, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View?) {

                MediaPublishActivity.start(this@PublishSelectActivity, 2)
            }
        })
    }

    override fun onRefresh() {
    }

    override fun getResId(): Int {
        return R.layout.activity_publish_select
    }

    override fun setTitle(): String {
        return "发布"
    }

}
