/*
 * Fills one item_recent_patient row per PatientBean, joining name, sex and age into a single info
 * line and loading the avatar through ImageLoader.
 */
package com.milatro.youmeimu.creative.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milatro.youmeimu.R
import com.milatro.youmeimu.creative.entity.bean.PatientBean
import com.milatro.youmeimu.utils.ImageLoader

class RecentPatientAdapter(data: MutableList<PatientBean>?) : BaseQuickAdapter<PatientBean, BaseViewHolder>(R.layout.item_recent_patient, data) {
    override fun convert(helper: BaseViewHolder, item: PatientBean) {
        // Name and sex are separated by one space, and sex and age by two.
        helper.setText(R.id.tvInfo, "${item.uname} ${item.sex}  ${item.age}")
                .setText(R.id.tvCcid, "CCID:${item.ccid}")
        ImageLoader.load(mContext, item.picpath, helper.getView(R.id.ivAvatar))
    }
}
