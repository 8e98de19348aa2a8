/*
 * Shows a web report for a paintId and date passed in the launching intent, with three tabs that
 * each load a different report page. initView reads the extras, adds the tabs, embeds an AgentWeb
 * view in flWebContent and loads the first report. setClick sends tab selection to changeUrl and
 * opens the history screen with request code 202. onActivityResult takes a new date back from that
 * screen and reloads the current tab. The web view's lifecycle follows the activity's.
 */
package com.milatro.youmeimu.week_data

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.design.widget.TabLayout
import android.widget.FrameLayout

import com.milatro.youmeimu.R
import com.milatro.youmeimu.history_week_data.HistoryWeekDataActivity
import com.just.agentweb.AgentWeb
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.ClickUtils
import com.brasaza.util.LogUtil
import kotlinx.android.synthetic.main.activity_week_data.*

@RequiresPresenter(WeekDataPresenter::class)
class WeekDataActivity : BaseActivity<WeekDataPresenter>(), WeekDataContract.IWeekDataView {

    override fun setRightIcon(): Int? {
        return R.drawable.icon_history
    }

    override fun getResId(): Int {
        return R.layout.activity_week_data
    }

    override fun setTitle(): String {
        return "周数据"
    }

    // These are filled from intent extras in initView, so nothing may read them before it runs;
    // date can later be replaced by onActivityResult.
    private lateinit var date: String
    private lateinit var paintId: String
    private lateinit var time: String
    private lateinit var mAgentWeb: AgentWeb
    // Tab index from 0 to 2, matching the order tabs are added in initView and the branches of
    // changeUrl.
    private var selectedPosition = 0
    override fun initData() {}

    override fun initView() {
        date = intent.getStringExtra("date")
        paintId = intent.getStringExtra("paintId")
        time = intent.getStringExtra("TIME")
        tabLayout.addTab(tabLayout.newTab().setText("血氧饱和度"))
        tabLayout.addTab(tabLayout.newTab().setText("心率"))
        tabLayout.addTab(tabLayout.newTab().setText("血压"))

        // The web view fills flWebContent and starts on the position-0 report, which matches
        // selectedPosition's starting value.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(flWebContent, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                .closeIndicator() //关闭进度
                .createAgentWeb()
                .ready()
                .go(getUrl("https://analyse.example/aim/spo2_report/"))
        showContentView()
    }

    // Appends paintId and date as two path segments: with paintId 7 and date w3 the result is the
    // base followed by 7/w3.
    private fun getUrl(baseUrl: String): String {
        val url: String = baseUrl + paintId + "/" + date
        LogUtil.d("url", url)
        return url
    }

    override fun setClick() {
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back to position 0.
                selectedPosition = tab?.position ?: 0
                changeUrl()
            }
        })
        ClickUtils.setNoFastClickListener(ivRight) {
            // Request code 202 is checked again in onActivityResult to accept the picked date;
            // time is passed on unchanged.
            HistoryWeekDataActivity.start(this, paintId, 202, time)
        }
    }

    // Rebuilds the URL from the current tab and current date, so it serves both tab changes and
    // date changes; a position outside 0 to 2 loads nothing.
    private fun changeUrl() {
        when (selectedPosition) {
            0 -> {
                mAgentWeb.urlLoader.loadUrl(getUrl("https://analyse.example/aim/spo2_report/"))
            }
            1 -> mAgentWeb.urlLoader.loadUrl(getUrl("https://analyse.example/aim/hr_report/"))
            2 -> mAgentWeb.urlLoader.loadUrl(getUrl("https://analyse.example/aim/bp_report/"))
        }
    }

    override fun onRefresh() {
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from the history screen started with 202 is handled.
        if (resultCode == Activity.RESULT_OK && requestCode == 202) {
            val check = data?.getStringExtra("date")
            if (date != check) {
                // A result without a date keeps the old one.
                date = check ?: date
                changeUrl()
            }
            LogUtil.d("---check----：$check")
        }
    }


    override fun onPause() {
        // AgentWeb is told of each pause, resume and destroy so the page follows the activity's
        // lifecycle.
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

    companion object {
        /**
         * The extra keys must match those read in initView, including the upper-case TIME key.
         */
        fun start(context: Context, date: String, paintId: String, time: String) {
            val intent = Intent(context, WeekDataActivity::class.java)
            intent.putExtra("date", date)
            intent.putExtra("paintId", paintId)
            intent.putExtra("TIME", time)
            context.startActivity(intent)
        }
    }


}
