/*
 * Shows one web page inside the base activity frame. Callers open it through start, which passes a
 * URL and a title as intent extras. setTitle reads the title extra, and initView loads the url
 * extra into an AgentWeb view. The pause, resume and destroy callbacks forward to AgentWeb's web
 * lifecycle, so the embedded page follows the activity's state.
 */
package com.milatro.youmeimu.base

import android.content.Context
import android.content.Intent
import android.widget.RelativeLayout
import com.milatro.youmeimu.R
import com.just.agentweb.AgentWeb
import com.brasaza.base.BaseActivity
import com.brasaza.base.BasePresenter
import kotlinx.android.synthetic.main.activity_common_web.*

class CommonWebActivity : BaseActivity<BasePresenter<CommonWebActivity>>() {

    companion object {
        /**
         * The extra keys "url" and "title" must match the keys that setTitle and initView read
         * back.
         */
        fun start(context: Context, url: String, title: String) {
            val intent = Intent(context, CommonWebActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }


    private lateinit var mAgentWeb: AgentWeb

    override fun getResId(): Int {
        return R.layout.activity_common_web
    }

    override fun setTitle(): String {
        return intent.getStringExtra("title")
    }

    override fun initView() {
        showContentView()
        // The web view fills rlContainer.
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(rlContainer, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
            .useDefaultIndicator()// 使用默认进度条
            .createAgentWeb()
            .ready()
            .go(intent.getStringExtra("url"))
    }

    // Each lifecycle callback here calls the web view's lifecycle before the base class's own
    // handling.
    override fun onPause() {
        mAgentWeb.webLifeCycle.onPause()
        super.onPause()
    }

    override fun onResume() {
        mAgentWeb.webLifeCycle.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        mAgentWeb.webLifeCycle.onDestroy()
        super.onDestroy()
    }

    override fun onRefresh() {
    }

    override fun setClick() {
    }

    override fun initData() {

    }
}
