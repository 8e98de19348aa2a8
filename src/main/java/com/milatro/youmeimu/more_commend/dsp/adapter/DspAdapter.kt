/*
 * Binds each DspListData into an item_dsp row, alternating the image height by adapter position,
 * then loading item.url into it through Glide.
 */
package com.milatro.youmeimu.more_commend.dsp.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milatro.youmeimu.R
import com.milatro.youmeimu.more_commend.dsp.response.DspListData
import com.vondear.rxtool.RxImageTool

class DspAdapter(dataList: List<DspListData>?) : BaseQuickAdapter<DspListData, BaseViewHolder>(R.layout.item_dsp, dataList) {

	override fun convert(helper: BaseViewHolder, item: DspListData) {
		val ivDsp = helper.getView<ImageView>(R.id.ivDsp)
		val params = ivDsp.layoutParams
		// Alternate item heights by position
		params.height = RxImageTool.dp2px(if (helper.adapterPosition % 2 == 0) 270f else 200f)
		// Assigning the params back makes the view lay out again with the new height; for example,
		// position 0 gets 270dp and position 3 gets 200dp.
		ivDsp.layoutParams = params
		// If the url fails to load, R.drawable.banner is shown; the corner radius of 10 is in
		// pixels.
		Glide.with(mContext)
			.load(item.url)
			.error(R.drawable.banner)
			.apply(RequestOptions.bitmapTransform(RoundedCorners(10)))
			.into(ivDsp)
	}
}
