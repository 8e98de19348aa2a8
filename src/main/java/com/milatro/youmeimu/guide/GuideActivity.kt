/*
 * Shows the guide screen as a full-screen pager of three fixed images, with no toolbar and an
 * empty title, and leaves most lifecycle hooks empty. initView hands the image list and this
 * activity to GuideAdapter, whose last page leads on to login and closes this screen.
 */
package com.milatro.youmeimu.guide

import android.content.Context
import android.content.Intent
import android.support.v4.view.ViewPager
import com.milatro.youmeimu.R
import com.milatro.youmeimu.guide.adapter.GuideAdapter
import com.brasaza.base.BaseActivity

/**
 * 描述: 引导页
 */
class GuideActivity : BaseActivity<GuidePresenter>(),GuideContract.IGuideView{

    private val images = arrayListOf(R.drawable.flash_guide0, R.drawable.flash_guide1, R.drawable.flash_guide2)
    override fun initData() {
    }

    override fun onRefresh() {
    }

    override fun hideToolBar(): Boolean {
        return true
    }

    override fun setClick() {
    }

    override fun setTitle(): String {
        return ""
    }

    override fun getResId(): Int {
        return R.layout.activity_guide
    }

    override fun initView() {
        showContentView()
        val pager = findViewById<ViewPager>(R.id.viewpager)
        // Passing the activity itself matters, because the adapter casts its context back to
        // GuideActivity to finish it.
        pager.adapter = GuideAdapter(images,this)
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, GuideActivity::class.java)
            context.startActivity(intent)
        }
    }
}
