/*
 * Binds each list item to an image view, loaded by Glide.
 */
package com.milatro.youmeimu.publish.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milatro.youmeimu.R

class UserPublishAdapter(imgList : List<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_user_publish,imgList) {

    override fun convert(helper: BaseViewHolder, item: Any) {
        val ivUserPublish: ImageView = helper.getView(R.id.ivUserPublish)
        // Items are typed Any and passed straight to Glide's load, so each must be a source Glide
        // accepts, such as a URL or a file.
        Glide.with(mContext).load(item).fitCenter().into(ivUserPublish)
    }
}
