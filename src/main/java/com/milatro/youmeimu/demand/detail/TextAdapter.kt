package com.milatro.youmeimu.demand.detail

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milatro.youmeimu.R

/**
 * One text row per string, e.g. a phone number entered before in the "指定接单人" dialog.
 */
class TextAdapter(data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_text, data) {
    /**
     * Called for each visible row; the string is shown as it stands, with no formatting.
     */
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tvItemText, item)
    }
}
