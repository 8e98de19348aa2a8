/*
 * Swaps the fragment visible in a container, either by hiding all held fragments and adding or
 * reshowing the target, or by replacing with slide animations; both go on the back stack.
 */
package com.brasaza.util

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

import com.brasaza.R

object ActivityUtils {
//    隐藏其他fragment，添加或显示目标fragment
    fun addAndShowHideFragment(
        fragmentManager: FragmentManager,
        fragment: Fragment,
        frameId: Int
    ) {
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.addToBackStack(null)
//        隐藏全部fragment
        val fragments = fragmentManager.fragments
        // The target is hidden here too when already added; the show call below reverses that
        // within this transaction.
        for (fragment1 in fragments) {
            fragmentTransaction.hide(fragment1)
        }
//        如果当前的fragment添加过，直接显示，否则添加，即保持fragment的单例
        if (!fragments.contains(fragment)) {
            fragmentTransaction.add(frameId, fragment)
        } else fragmentTransaction.show(fragment)
        // Commits even after state is saved, so the change may be lost on restore.
        fragmentTransaction.commitAllowingStateLoss()
    }


//    替换fragment
    fun replaceAndAddToBackStackFragment(
        fragmentManager: FragmentManager,
        frameId: Int,
        fragment: Fragment
    ) {
        val fragmentTransaction = fragmentManager.beginTransaction()
        // The first pair animates this replace, and the second pair animates popping it.
        fragmentTransaction.setCustomAnimations(
            R.anim.right_in, R.anim.left_out,
            R.anim.left_in, R.anim.right_out
        )
        fragmentTransaction.replace(frameId, fragment)
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }
}
