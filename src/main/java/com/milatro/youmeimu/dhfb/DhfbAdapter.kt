/*
 * Binds each DhfbBean to an item_commend row, showing the bracketed category before the title, the
 * author, the date and two images.
 */
package com.milatro.youmeimu.dhfb

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milatro.youmeimu.R

class DhfbAdapter(list: List<DhfbBean>?) : BaseQuickAdapter<DhfbBean, BaseViewHolder>(R.layout.item_commend, list) {
    override fun convert(helper: BaseViewHolder, item: DhfbBean) {
        helper.setText(com.brasaza.R.id.tvContent,"【${item.category}】${item.title}")
                .setText(R.id.tvComment,item.author_name)
                .setText(R.id.tvTime,item.date.split(" ")[0])
        Glide.with(mContext).load(R.mipmap.ic_launcher).error(R.drawable.banner).into(helper.getView<ImageView>(R.id.img))
        Glide.with(mContext).load(item.thumbnail_pic_s).error(R.drawable.banner).into(helper.getView<ImageView>(R.id.iv))
    }
}
