/*
 * Fills each withdrawal record row, showing the record's price as text and its createTime.
 */
package com.milatro.youmeimu.mine.tixian

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milatro.youmeimu.R

class TiXianAdapter(list: MutableList<TiXianRecordBean>?) : BaseQuickAdapter<TiXianRecordBean, BaseViewHolder>(R.layout.item_tixian_record, list) {
    override fun convert(helper: BaseViewHolder, item: TiXianRecordBean) {
        helper.setText(R.id.tvMoney, item.price.toString())
                .setText(R.id.tvTime, item.createTime)
    }

}
