/*
 * Serves a fixed list of fragments to a ViewPager, so page order and page count come straight from
 * the list it is given.
 */
package com.milatro.youmeimu.more_commend.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class MoreCommendAdapter(private val fragments: List<Fragment>, fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

}
