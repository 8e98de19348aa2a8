/*
 * Renders each AttentionListBean as a user card whose follow button reflects hasAttention, and
 * passes that button's clicks on to the hosting screen.
 */
package com.milatro.youmeimu.creative.attention.adapter

import android.support.v4.content.ContextCompat
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milatro.youmeimu.R
import com.milatro.youmeimu.creative.attention.response.AttentionListBean

class RcvHeadAdapter(dataList: MutableList<AttentionListBean>?) :
        BaseQuickAdapter<AttentionListBean, BaseViewHolder>(R.layout.item_attention_head, dataList
        ) {
    override fun convert(helper: BaseViewHolder, item: AttentionListBean) {
        Glide.with(mContext).load(item.headUrl).error(R.drawable.banner).into(helper.getView<ImageView>(R.id.ivAvatar))
        helper.setText(R.id.tvName, item.nickName)
                .setText(com.brasaza.R.id.tvContent, item.title)
                .setText(R.id.tvAttention, if (item.hasAttention) "取消关注" else "+关注")
        val view = helper.getView<TextView>(R.id.tvAttention)
        view.background = ContextCompat.getDrawable(mContext, if (item.hasAttention) R.drawable.shape_fill_gray_5radius else R.drawable.shape_fill_theme_25radius)
        // This registers the button as a child click, so the host gets button taps through the
        // adapter's item-child click listener, separately from row clicks.
        helper.addOnClickListener(R.id.tvAttention)
    }
}
