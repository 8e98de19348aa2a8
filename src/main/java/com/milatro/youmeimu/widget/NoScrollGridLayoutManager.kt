/*
 * Grid layout manager that refuses scrolling on both axes, so a RecyclerView using it never
 * scrolls its items itself.
 */
package com.milatro.youmeimu.widget

import android.content.Context
import android.support.v7.widget.GridLayoutManager

class NoScrollGridLayoutManager(context: Context, count: Int) : GridLayoutManager(context, count) {
    override fun canScrollVertically(): Boolean = false
    override fun canScrollHorizontally(): Boolean = false
}
