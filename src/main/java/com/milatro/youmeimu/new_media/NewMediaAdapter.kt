package com.milatro.youmeimu.new_media

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milatro.youmeimu.R
import com.milatro.youmeimu.tv_media.bean.TvListBean

/**
 * 新媒体资源适配器
 */

class NewMediaAdapter(dataList: List<TvListBean>?) : BaseQuickAdapter<TvListBean, BaseViewHolder>(R.layout.item_new_media, dataList) {

    override fun convert(helper: BaseViewHolder, item: TvListBean) {
        // Missing or failing cover URLs fall back to the banner drawable.
        Glide.with(this.mContext).load(item.coverUrl).error(R.drawable.banner).into(helper.getView<ImageView>(R.id.ivPortrait))

        // tvContent is looked up in the com.brasaza library's R, not this app's R, so the layout must
        // use that id.
        helper.setText(R.id.tvTitle, item.title)
                .setText(com.brasaza.R.id.tvContent, item.content)
    }
}
