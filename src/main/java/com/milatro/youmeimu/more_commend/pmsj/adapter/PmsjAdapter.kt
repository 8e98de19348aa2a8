/*
 * Adapts a mutable list of PmsjResponse items to rows inflated from the item_pmsj layout, with
 * BaseQuickAdapter handling view holders and recycling.
 */
package com.milatro.youmeimu.more_commend.pmsj.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milatro.youmeimu.R
import com.milatro.youmeimu.more_commend.pmsj.response.PmsjResponse

class PmsjAdapter(
        dataList: MutableList<PmsjResponse>?
) : BaseQuickAdapter<PmsjResponse,BaseViewHolder>(R.layout.item_pmsj,dataList) {


    override fun convert(helper: BaseViewHolder, item: PmsjResponse) {


    }
}
