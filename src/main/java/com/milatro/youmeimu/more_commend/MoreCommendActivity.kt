/*
 * Hosts four fragments in a ViewPager, each paired with a TextView tab at the same index.
 * Selecting a page, by swiping or by tapping a tab, sets the previous tab's text size to 14 and
 * the selected tab's to 21. preIndex tracks the current index between selections.
 */
package com.milatro.youmeimu.more_commend

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.milatro.youmeimu.R
import com.milatro.youmeimu.more_commend.adapter.MoreCommendAdapter
import com.milatro.youmeimu.more_commend.chfa.ChfaFragment
import com.milatro.youmeimu.more_commend.cywa.CywaFragment
import com.milatro.youmeimu.more_commend.dsp.DspFragment
import com.milatro.youmeimu.more_commend.pmsj.PmsjFragment
import com.brasaza.base.BaseActivity
import kotlinx.android.synthetic.main.activity_more_commend.*

class MoreCommendActivity: BaseActivity<MoreCommendPresenter>(), MoreCommendContract.IMoreCommendView {
    
    companion object {
        fun start(context: Context) {
           context.startActivity(Intent(context, MoreCommendActivity::class.java))
    }
        }
    
    // Index of the selected page and tab. It starts at 0, matching the ViewPager's first item.
    private var preIndex = 0

    private val fragments = arrayListOf(DspFragment(), CywaFragment(), PmsjFragment(), ChfaFragment())
    
    // Filled in initView in the same order as fragments, so index i in both lists refers to the
    // same tab.
    private val tvList = mutableListOf<TextView>()
    
    override fun getResId(): Int  = R.layout.activity_more_commend
    
    override fun initView() {
        with (tvList) {
            add(tvDsp)
            add(tvCy)
            add(tvPm)
            add(tvCh)
        }
        
        with (vpMoreCommend) {
            adapter = MoreCommendAdapter(fragments, supportFragmentManager)
            addOnPageChangeListener(object : android.support.v4.view.ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }
    
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }
    
                override fun onPageSelected(position: Int) {
                    // The old tab is reset before preIndex is overwritten. Done the other way
                    // round, the old index would be lost and its tab would never shrink back.
                    initText(tvList[preIndex])
                    tvList[position].textSize = 21f
                    preIndex = position
                }
            })
        }
        showContentView()
    }
    
    override fun initData() {
    }
    
    override fun setClick() {
        tvDsp.setOnClickListener {
            // Skips setCurrentItem when this tab is already selected. Otherwise it scrolls to the
            // fragment at the tab's index, which triggers onPageSelected.
            if (preIndex != 0)
                vpMoreCommend.setCurrentItem(0, true)
        }
    
        tvCy.setOnClickListener {
            if (preIndex != 1)
                vpMoreCommend.setCurrentItem(1, true)
        }
    
        tvPm.setOnClickListener {
            if (preIndex != 2)
                vpMoreCommend.setCurrentItem(2, true)   }
    
        tvCh.setOnClickListener {
            if (preIndex != 3)
                vpMoreCommend.setCurrentItem(3, true)   }
    }
    
    fun initText(tv: TextView) {
        tv.textSize = 14f
    }

    override fun onRefresh() {}
    
    override fun setTitle(): String = "推荐"
    
}
