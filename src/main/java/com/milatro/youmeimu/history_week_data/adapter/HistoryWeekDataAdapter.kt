/*
 * Turns each '#'-separated string in the list into a list row whose title shows the third field,
 * followed by the first field in parentheses.
 */
package com.milatro.youmeimu.history_week_data.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milatro.youmeimu.R

class HistoryWeekDataAdapter(data: MutableList<String>?) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_history_week_data, data) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: String?) {
        val list = item!!.split("#")
        // Each item needs at least three '#'-separated fields. For example, "a#b#c" shows as
        // "c(a)", and the second field is not displayed.
        helper?.setText(R.id.title, "${list[2]}(${list[0]})")
    }
}
