/*
 * Binds each DemandBean to an item_order row, showing price, title and publish time as text and
 * the order state as a colored label. The when on item.state picks the label text and its color
 * resource.
 */
package com.milatro.youmeimu.mine.order

import android.support.v4.content.ContextCompat
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milatro.youmeimu.R
import com.milatro.youmeimu.demand.DemandBean

class OrderAdapter(data: MutableList<DemandBean>?) : BaseQuickAdapter<DemandBean, BaseViewHolder>(R.layout.item_order, data) {

    override fun convert(helper: BaseViewHolder, item: DemandBean) {
        helper.setText(R.id.tvPrice, "${item.price}")
                .setText(R.id.tvTitle, item.title)
                .setText(R.id.tvPublishTime, "发布时间：${item.createTime}")
        // These defaults stay for any state the when doesn't list, for example 0 or 5, giving an
        // empty label in R.color._9.
        var str = ""
        var color = R.color._9
        // order states: -1 deleted, 1 waiting for acceptance, 2 accepted, 3 waiting for delivery, 4 completed
        when (item.state) {
            1 -> {
                str = "待接单"
                // Only states 1 and 3, the ones still waiting on acceptance or delivery, use the
                // orange theme color.
                color = R.color.theme_color_orange
            }
            2 -> {
                str = "已接单"
                color = R.color._9
            }
            4 -> {
                str = "已完成"
                color = R.color._9
            }
            3 -> {
                str = "待交付"
                color = R.color.theme_color_orange
            }
            -1 -> {
                str = "已删除"
                color = R.color._9
            }
        }
        helper.getView<TextView>(R.id.tvState).let {
            it.text = str
            // color holds a resource id, so it is resolved to an actual color through mContext
            // before it is applied.
            it.setTextColor(ContextCompat.getColor(mContext, color))
        }
    }
}
