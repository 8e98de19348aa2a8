/*
 * Binds each ArticleBean to the item_commend layout. The title gets a bracketed category label
 * chosen by type, followed by the nickname, the date part of createTime, a cover image and an
 * avatar. All images are loaded with Glide and fall back to the banner drawable on error.
 */
package com.milatro.youmeimu.creative.commend.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milatro.youmeimu.R
import com.milatro.youmeimu.creative.attention.response.ArticleBean

class CommendAdapter(list: MutableList<ArticleBean>?) : BaseQuickAdapter<ArticleBean, BaseViewHolder>(R.layout.item_commend, list) {

    override fun convert(helper: BaseViewHolder, item: ArticleBean) {
        // Types 1 to 4 map to fixed labels; any other type gives an empty label, so the title
        // shows after empty brackets.
        val type = when (item.type) {
            1 ->{
                "创意文案"
            }

            2 ->{
                "平面设计"
            }

            3 ->{
                "策划方案"
            }
            4 ->{
                "短视频制作"
            }
            else -> {
                ""
            }
        }
        helper.setText(com.brasaza.R.id.tvContent, "【" + type + "】" + item.title)
                .setText(R.id.tvName, item.nickName)
                .setText(R.id.tvCreateTime, item.createTime.split(" ")[0])

        // Type 4 items take their image from url; all others use coverUrl.
        if (item.type == 4){
            Glide.with(mContext).load(item.url).error(R.drawable.banner).into(helper.getView<ImageView>(R.id.iv))
        }else{
            Glide.with(mContext).load(item.coverUrl).error(R.drawable.banner).into(helper.getView<ImageView>(R.id.iv))
        }

        Glide.with(mContext).load(item.headUrl).error(R.drawable.banner).into(helper.getView<ImageView>(R.id.ivHead))
    }
}
