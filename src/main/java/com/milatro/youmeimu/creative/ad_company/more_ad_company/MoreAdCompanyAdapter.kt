/*
 * Binds each CywaDetailResponse to an item_ad_company row, showing a logo image, the company name,
 * and labelled lines for the introduction, order count, rating percentage and address.
 */
package com.milatro.youmeimu.creative.ad_company.more_ad_company

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milatro.youmeimu.R
import com.milatro.youmeimu.more_commend.cywa.detail.bean.CywaDetailResponse

class MoreAdCompanyAdapter(dataList: List<CywaDetailResponse>?) : BaseQuickAdapter<CywaDetailResponse, BaseViewHolder>(R.layout.item_ad_company, dataList) {

    override fun convert(helper: BaseViewHolder, item: CywaDetailResponse) {
        // Loads headUrl into the iv image view. If the load fails, the banner drawable is shown
        // instead.
        Glide.with(mContext).load(item.headUrl)
                .error(R.drawable.banner)
                .into(helper.getView<ImageView>(R.id.iv))
        // Each setText returns the helper, so the calls chain. Numbers are joined to their label
        // and unit as strings, so a goodProbability of 98 displays as the label followed by 98%.
        helper.setText(R.id.tvTitle, item.companyName)
                .setText(R.id.tvSc, "擅长：" + item.introduce)
                .setText(R.id.tvOrderName, "成交量：" + item.orderCount + "笔")
                .setText(R.id.tvRatioName, "好评率：" + item.goodProbability + "%")
                .setText(R.id.tvAdressName, item.address)
    }
}
