/*
 * Binds each CywaListData item into an item_cywa row through BaseQuickAdapter's convert callback,
 * which the base adapter calls per row with a view holder. Text views get the nickname, a
 * bracketed title followed by the detail, and the creation time. Glide loads the avatar and cover
 * images, and falls back to the banner drawable when a load fails.
 */
package com.milatro.youmeimu.more_commend.cywa.adapter

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milatro.youmeimu.R
import com.milatro.youmeimu.more_commend.cywa.response.CywaListData

class CywaAdapter(dataCywaList: MutableList<CywaListData>?) : BaseQuickAdapter<CywaListData, BaseViewHolder>(R.layout.item_cywa, dataCywaList) {

    override fun convert(helper: BaseViewHolder, item: CywaListData) {
        val userName = helper.getView<TextView>(R.id.tvName)
        userName.text = item.nickName
        val tvContent = helper.getView<TextView>(R.id.tvContent)
        // Title and detail are combined into one line, e.g. title "A" and detail "B" display as
        // "【A】 B".
        tvContent.text = "【${item.title}】 ${item.detail}"
        val time = helper.getView<TextView>(R.id.tvTime)
        // Only the date part is shown when the time contains a space
        time.text = if (item.createTime.contains(" ")) item.createTime.split(" ")[0] else item.createTime
        // The avatar and the cover use the same banner drawable as their error fallback.
        Glide.with(mContext).load(item.headUrl).error(R.drawable.banner).into(helper.getView<ImageView>(R.id.userHead))
        Glide.with(mContext).load(item.coverUrl).error(R.drawable.banner).into(helper.getView<ImageView>(R.id.ivPic))
    }
}
