package com.milatro.youmeimu.zhubo

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milatro.youmeimu.R

/**
 * Anchor cards for the 2-column grid: cover, name and fan count, with the same "w粉丝" suffix as
 * the detail screen.
 */
class ZhuBoAdapter(data: MutableList<ZhuBoBean>?) : BaseQuickAdapter<ZhuBoBean, BaseViewHolder>(R.layout.item_zhubo, data) {
    override fun convert(helper: BaseViewHolder, item: ZhuBoBean) {
        // A failed cover load shows R.drawable.banner.
        Glide.with(mContext).load(item.coverUrl).error(R.drawable.banner).into(helper.getView<ImageView>(R.id.ivZhuBoCover))
        helper.setText(R.id.tvZhuBoName, item.name)
                .setText(R.id.tvZhuBoFans, "${item.fans}w粉丝")
    }
}
