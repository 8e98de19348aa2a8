/*
 * Shows a help screen with two text entries that open web pages titled service agreement and
 * privacy policy. It is launched through the companion start method and gives the base activity
 * its title and layout. setClick wires both entries through a listener that ignores rapid repeat
 * taps.
 */
package com.milatro.youmeimu.mine.help

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.milatro.youmeimu.R
import com.milatro.youmeimu.base.CommonWebActivity
import com.milatro.youmeimu.constants.WebConst
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.ClickUtils

@RequiresPresenter(HelpPresenter::class)
class HelpActivity : BaseActivity<HelpPresenter>() {

    companion object {
        /**
         * Uses a plain intent with no extras, so any Context can launch it.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, HelpActivity::class.java))
        }

    }

    override fun setTitle(): String = "帮助"

    override fun getResId(): Int = R.layout.activity_help

    override fun initView() {
        // Nothing is loaded here, so the content is shown at once.
        showContentView()
    }

    override fun initData() {
    }

    override fun setClick() {
        ClickUtils.setNoFastClickListener(findViewById<TextView>(R.id.tvFwxy), object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View) {
                CommonWebActivity.start(this@HelpActivity, WebConst.fuWuXieYi, "服务协议")
            }

        })
        ClickUtils.setNoFastClickListener(findViewById<TextView>(R.id.tvYszc), object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View) {
                CommonWebActivity.start(this@HelpActivity, WebConst.yinSiZhengCe, "隐私政策")
            }

        })
    }

    override fun onRefresh() {
    }
}
