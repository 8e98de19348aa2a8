/*
 * Binds TV media items into grid cells, loading each cover image with Glide into ivTv, falling
 * back to the banner drawable when the load fails, and setting the title text.
 */
package com.milatro.youmeimu.tv_media

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milatro.youmeimu.R
import com.milatro.youmeimu.tv_media.bean.TvListBean

class RightAdapter(dataList: List<TvListBean>?) :
    BaseQuickAdapter<TvListBean, BaseViewHolder>(R.layout.item_tv_right, dataList) {

    override fun convert(helper: BaseViewHolder, item: TvListBean) {
        Glide.with(mContext).load(item.coverUrl).error(R.drawable.banner).into(helper.getView<ImageView>(R.id.ivTv))
        helper.setText(R.id.tvTitle, item.title)
    }

}
