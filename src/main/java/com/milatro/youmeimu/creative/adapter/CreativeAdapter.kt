/*
 * Serves a fixed set of fragments as ViewPager pages, with the page count taken from the fragment
 * list alone.
 */
package com.milatro.youmeimu.creative.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * Page N is fragments[N] under titles[N]; the titles are what TabLayout.setupWithViewPager shows.
 */
class CreativeAdapter(private val fragments: List<Fragment>, private val titles: List<String>, fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * titles needs an entry at every fragment index; a shorter titles list throws here for the
     * pages past its end.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
