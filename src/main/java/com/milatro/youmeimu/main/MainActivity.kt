/*
 * Hosts the main screen: a bottom bar of four tabs, where the selected tab decides which of four
 * fragments is shown in one shared container. Each fragment is created the first time its tab is
 * picked and is then cached by tab index, so later switches reuse the same instance. Setup shows
 * the first tab before the bar is built. Pressing back a second time within two seconds ends the
 * whole process.
 */
package com.milatro.youmeimu.main

import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment

import com.milatro.youmeimu.R
import com.milatro.youmeimu.base.YmmBaseActivity
import com.milatro.youmeimu.creative.CreativeFragment
import com.milatro.youmeimu.dhfb.DhfbPublishFragment
import com.milatro.youmeimu.media.MediaFragment
import com.milatro.youmeimu.mine.MineFragment
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.ActivityUtils
import com.vondear.rxtool.view.RxToast

import me.majiajie.pagerbottomtabstrip.PageNavigationView
import me.majiajie.pagerbottomtabstrip.listener.SimpleTabItemSelectedListener

/**
 * description: 主页面
 */
@RequiresPresenter(MainPresenter::class)
class MainActivity : YmmBaseActivity<MainPresenter>(), MainContract.IMainView {

    companion object {
        /**
         * Starts this activity with a plain explicit intent and no extra flags.
         */
        fun start(context: Context) {
            val intent = Intent(context, MainActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Time in milliseconds of the last back press that showed the toast; at 0, the first press
     * always falls outside the two-second window.
     */
    private var firstTime: Long = 0
    /**
     * Caches one fragment per tab index, so each tab keeps a single instance across switches.
     */
    private val fragmentMaps: MutableMap<Int, Fragment?> = LinkedHashMap()

    override fun setClick() {

    }

    override fun onRefresh() {
    }

    override fun showLeftIcon(): Boolean {
        return false
    }

    override fun setTitle(): String {
        return ""
    }

    override fun hideToolBar(): Boolean {
        return true
    }

    override fun getResId(): Int {
        return R.layout.activity_main
    }

    override fun initData() {

    }

    override fun initView() {
        showContentView()
        // Tab 0 is shown directly here, because building the bar fires no selection event for the
        // starting tab.
        selectFragment(0)
        initBottomNavigationBar()
    }

    /**
     * 初始化底部导航
     */
    private fun initBottomNavigationBar() {
        val bottomTab = findViewById<PageNavigationView>(R.id.bottomTab)
        // The order of the items must match the indices in addOrGetFragment, since the selected
        // index is passed straight through.
        bottomTab.material()
                .addItem(R.drawable.icon_cy, R.drawable.icon_cy_checked, "创意")
                .addItem(R.drawable.icon_mt, R.drawable.icon_mt_checked, "媒体")
                .addItem(R.drawable.icon_fb, R.drawable.icon_fb_checked, "东湖发布")
                .addItem(R.drawable.icon_gr, R.drawable.icon_gr_checked, "个人")
                .build()
                .addSimpleTabItemSelectedListener(object : SimpleTabItemSelectedListener {
                    override fun onSelected(index: Int, oldIndex: Int) {
                        selectFragment(index)
                    }
                })
    }

    private fun selectFragment(index: Int) {
        ActivityUtils.addAndShowHideFragment(supportFragmentManager, addOrGetFragment(index), R.id.frameLayout)
    }

    private fun addOrGetFragment(index: Int): Fragment {
        if (!fragmentMaps.containsKey(index)) {
            // Only indices 0 to 3 map to a fragment; any other index stores null, and the !! below
            // then throws.
            fragmentMaps[index] = when (index) {
                0 -> CreativeFragment()
                1 -> MediaFragment()
                2 -> DhfbPublishFragment()
                3 -> MineFragment()
                else -> null
            }
        }
        return fragmentMaps[index]!!
    }

    override fun onBackPressed() {
        // For example, a press at 10000 ms and another at 11500 ms differ by 1500, so the second
        // press exits.
        if (System.currentTimeMillis() - firstTime < 2000) {
            System.exit(0)
        } else {
            RxToast.info("再按一次退出有媒目")
            firstTime = System.currentTimeMillis()
        }
    }
}
