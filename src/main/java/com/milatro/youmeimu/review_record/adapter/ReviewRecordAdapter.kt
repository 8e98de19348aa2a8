/*
 * Binds each review record to an item_review_record row: four text views each get a fixed label
 * followed by one bean field, and the status icon is picked from the bean's numeric status.
 */
package com.milatro.youmeimu.review_record.adapter

import android.support.v4.content.ContextCompat
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milatro.youmeimu.R
import com.milatro.youmeimu.creative.entity.bean.ReviewBean

class ReviewRecordAdapter(data: MutableList<ReviewBean>?) : BaseQuickAdapter<ReviewBean, BaseViewHolder>(R.layout.item_review_record, data) {
    override fun convert(helper: BaseViewHolder, item: ReviewBean) {
        // The chained setText calls write into the row's views, so each call overwrites what a
        // recycled row last showed.
        helper.setText(R.id.tvName, "复诊姓名：${item.patient_name}")
                .setText(R.id.tvReason, "复诊原因：${item.title}")
                .setText(R.id.tvRemark, "复诊备注：${item.remark}")
                .setText(R.id.tvTime, "复诊时间：${item.time}")

        val iv = helper.getView<ImageView>(R.id.ivStatus)
        // Only statuses 0, 1 and 2 set a drawable; any other value leaves the ImageView's current
        // drawable untouched.
        when (item.status) {
            0 -> {
                iv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.waiting_subsequent_visit))
            }
            1 -> {
                iv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.agree_subsequent_visit))
            }
            2 -> {
                iv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.cancel_subsequent_visit))
            }
        }
    }

}
