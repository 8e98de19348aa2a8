/*
 * Binds category rows for the left pane of the TV media screen, showing each item's text. The
 * checked row is painted white and the rest f5f5f5, so a changed selection appears only after the
 * adapter is notified.
 */
package com.milatro.youmeimu.tv_media

import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milatro.youmeimu.R
import com.milatro.youmeimu.publish.publish_zhubo.TypeBean

class LeftAdapter(dataList: List<TypeBean>?) :
    BaseQuickAdapter<TypeBean, BaseViewHolder>(R.layout.item_tv_left, dataList) {

    override fun convert(helper: BaseViewHolder, item: TypeBean) {
        val tvItem = helper.getView<TextView>(R.id.tvItem)
        tvItem.setBackgroundColor(ContextCompat.getColor(mContext, if (item.isChecked) R.color.white else R.color.f5f5f5))
        tvItem.text = item.content

    }
}
