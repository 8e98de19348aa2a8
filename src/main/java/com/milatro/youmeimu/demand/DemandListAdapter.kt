/*
 * Binds each DemandBean's price, title and creation time into the item_demand row. The time is
 * shown after a fixed label.
 */
package com.milatro.youmeimu.demand

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milatro.youmeimu.R

class DemandListAdapter(data: MutableList<DemandBean>?) :
    BaseQuickAdapter<DemandBean, BaseViewHolder>(R.layout.item_demand, data) {
    override fun convert(helper: BaseViewHolder, item: DemandBean) {
        helper.setText(R.id.tvPrice, item.price.toString())
            .setText(R.id.tvTitle, item.title)
            .setText(R.id.tvPublishTime, "发布时间：${item.createTime}")
    }
}
