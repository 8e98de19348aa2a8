/*
 * Binds each CywaDetailResponse to an item_ad_people row, loading the avatar from headUrl through
 * Glide and filling the name, rating, order count and address text views.
 */
package com.milatro.youmeimu.creative.ad_people.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milatro.youmeimu.R
import com.milatro.youmeimu.more_commend.cywa.detail.bean.CywaDetailResponse

class AdPeopleAdapter(list: List<CywaDetailResponse>?) : BaseQuickAdapter<CywaDetailResponse, BaseViewHolder>(R.layout.item_ad_people, list) {
    override fun convert(helper: BaseViewHolder, item: CywaDetailResponse) {
        // If the avatar fails to load, the banner drawable is shown instead.
        Glide.with(mContext).load(item.headUrl).error(R.drawable.banner).into(helper.getView<ImageView>(R.id.ivHeader))
        helper.setText(R.id.tvName, item.nickName)
                .setText(R.id.tvPlease, "好评率：${item.goodProbability}%")
                .setText(R.id.tvCount, "成交量：${item.orderCount}笔")
                .setText(R.id.tvAddress, item.address)
    }
}
