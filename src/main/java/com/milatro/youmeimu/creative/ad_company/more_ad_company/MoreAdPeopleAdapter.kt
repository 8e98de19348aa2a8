/*
 * Binds each CywaDetailResponse to an item_ad_people row, showing a head image, nickname, rating,
 * order count and address. It uses the same data type as the company adapter but a different
 * layout and no introduction line.
 */
package com.milatro.youmeimu.creative.ad_company.more_ad_company

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milatro.youmeimu.R
import com.milatro.youmeimu.more_commend.cywa.detail.bean.CywaDetailResponse

class MoreAdPeopleAdapter(dataList: List<CywaDetailResponse>?) : BaseQuickAdapter<CywaDetailResponse, BaseViewHolder>(R.layout.item_ad_people, dataList) {

    override fun convert(helper: BaseViewHolder, item: CywaDetailResponse) {
        // Falls back to the banner drawable when headUrl cannot be loaded into ivHead.
        Glide.with(mContext).load(item.headUrl)
                .error(R.drawable.banner)
                .into(helper.getView<ImageView>(R.id.ivHead))
        // Values are concatenated with their label and unit, so an orderCount of 12 shows as the
        // label, then 12, then the count unit.
        helper.setText(R.id.tvNickName, item.nickName)
                .setText(R.id.tvRatioName, "好评率：" + item.goodProbability + "%")
                .setText(R.id.tvOrderName, "成交量：" + item.orderCount + "笔")
                .setText(R.id.tvAdressName, item.address)
    }
}
