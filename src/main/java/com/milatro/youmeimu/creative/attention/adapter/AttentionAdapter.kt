/*
 * Binds each ArticleBean to an item_attention row, where title and detail form one content line
 * and the cover and avatar images load through Glide.
 */
package com.milatro.youmeimu.creative.attention.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milatro.youmeimu.R
import com.milatro.youmeimu.creative.attention.response.ArticleBean

class AttentionAdapter(list: MutableList<ArticleBean>?) :
        BaseQuickAdapter<ArticleBean, BaseViewHolder>(R.layout.item_attention, list) {
    override fun convert(helper: BaseViewHolder, item: ArticleBean) {
        // A title Foo with detail Bar renders as 【Foo】Bar.
        helper.setText(com.brasaza.R.id.tvContent, "【${item.title}】${item.detail}")
                .setText(R.id.tvName, item.nickName)
                .setText(R.id.tvCreateTime, item.createTime.split(" ")[0])
        Glide.with(mContext).load(item.url).error(R.drawable.banner).into(helper.getView<ImageView>(R.id.iv))
        Glide.with(mContext).load(item.headUrl).error(R.drawable.banner).into(helper.getView<ImageView>(R.id.ivAvatar))
    }
}
