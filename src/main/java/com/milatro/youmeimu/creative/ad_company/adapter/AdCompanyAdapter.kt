/*
 * Binds each CywaDetailResponse to one ad-company row with a head image, the company name and
 * labelled stats.
 */
package com.milatro.youmeimu.creative.ad_company.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milatro.youmeimu.R
import com.milatro.youmeimu.more_commend.cywa.detail.bean.CywaDetailResponse

/**
 * The list may be null, since the fragment passes null and supplies rows later.
 */
class AdCompanyAdapter(list: MutableList<CywaDetailResponse>?) : BaseQuickAdapter<CywaDetailResponse, BaseViewHolder>(R.layout.item_ad_company, list) {
    override fun convert(helper: BaseViewHolder, item: CywaDetailResponse) {
        val iv = helper.getView<ImageView>(R.id.iv)
        // If headUrl fails to load, the banner drawable is shown instead.
        Glide.with(mContext)
                .load(item.headUrl)
                .error(R.drawable.banner)
                .into(iv)
        // Labels and units wrap the raw fields, so goodProbability 98 shows as 好评率：98% and
        // orderCount 5 shows as 成交量：5笔.
        helper.setText(R.id.tvTitle, item.companyName)
                .setText(R.id.tvSc, "擅长：${item.introduce}")
                .setText(R.id.tvCjl, "成交量：${item.orderCount}笔")
                .setText(R.id.tvHpl, "好评率：${item.goodProbability}%")
                .setText(R.id.tvAddress, item.address)
    }
}
