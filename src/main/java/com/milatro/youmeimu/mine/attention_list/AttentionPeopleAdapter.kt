/*
 * Binds one followed user per row, showing name, introduction, follower count and avatar. The
 * follow button's label and background both follow hasAttention. The button is registered as a
 * child click, so taps reach the hosting screen's item-child listener, which chooses follow or
 * unfollow.
 */
package com.milatro.youmeimu.mine.attention_list

import android.support.v4.content.ContextCompat
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milatro.youmeimu.R

/**
 *<pre>
 *    desc   :关注人列表适配器
 *</pre>
 */
class AttentionPeopleAdapter(dataList: List<AttentionPeopleDefaultBean>?) : BaseQuickAdapter<AttentionPeopleDefaultBean, BaseViewHolder>(R.layout.item_attention_people, dataList) {
    override fun convert(helper: BaseViewHolder, item: AttentionPeopleDefaultBean) {
        helper.setText(R.id.tvName, item.nickName)
                .setText(R.id.tvInfo, item.introduce)
                .setText(R.id.tvNum, item.followCount.toString())
                .setText(R.id.tvAttention, if (item.hasAttention) "取消关注" else "+关注")
        // If the avatar URL fails to load, the banner drawable is shown instead.
        Glide.with(mContext).load(item.headUrl).error(R.drawable.banner).into(helper.getView<ImageView>(R.id.ivAvatar))
        val tvAttention: TextView = helper.getView(R.id.tvAttention)
        // The gray fill marks a followed user and the theme fill marks one who is not followed,
        // matching the label set above.
        tvAttention.background = ContextCompat.getDrawable(mContext!!, if (item.hasAttention) R.drawable.shape_fill_gray_5radius else R.drawable.shape_fill_theme_25radius)
        // Without this, the activity's setOnItemChildClickListener never fires for the button.
        helper.addOnClickListener(R.id.tvAttention)
    }

}
