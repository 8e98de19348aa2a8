/*
 * Binds each ArticleBean to an item_attention row. The title goes in 【】 brackets followed by the
 * detail, then come the nick name and a shortened createTime, and Glide loads both images with a
 * banner fallback.
 */
package com.milatro.youmeimu.creative.attention.attention_list

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milatro.youmeimu.R
import com.milatro.youmeimu.creative.attention.response.ArticleBean

class AttentionListAdapter(dataList: MutableList<ArticleBean>?)
    : BaseQuickAdapter<ArticleBean, BaseViewHolder>(R.layout.item_attention, dataList) {

    override fun convert(helper: BaseViewHolder, item: ArticleBean) {

        // The title and detail are joined directly with no separator between them.
        helper.setText(R.id.tvContent, "【" + item.title + "】"+item.detail)
                .setText(R.id.tvName, item.nickName)
                .setText(R.id.tvTime, item.createTime.split(" ")[0])
        Glide.with(mContext).load(item.url).error(R.drawable.banner).into(helper.getView<ImageView>(R.id.iv))
        Glide.with(mContext).load(item.headUrl).error(R.drawable.banner).into(helper.getView<ImageView>(R.id.ivHead))
    }

}
