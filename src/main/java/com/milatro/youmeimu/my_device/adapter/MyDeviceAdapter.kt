/*
 * Binds each PatientBean to an item_patient row: device serial number, assigned patient's name,
 * sex and age, and contact number. Every row shows the same fixed equipment image.
 */
package com.milatro.youmeimu.my_device.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milatro.youmeimu.R
import com.milatro.youmeimu.creative.entity.bean.PatientBean

/**
 * 我的设备列表适配器
 */

class MyDeviceAdapter(data: List<PatientBean>?) : BaseQuickAdapter<PatientBean, BaseViewHolder>(R.layout.item_patient, data) {
    override fun convert(helper: BaseViewHolder, item: PatientBean) {
        // tvInfo gets the serial number (ccid) and tvCcid gets the mobile number, whatever the
        // view ids suggest.
        helper
                .setText(R.id.tvInfo, "序列号：" + item.ccid)
                .setText(R.id.tvIllness, "分配患者：" + item.uname + " " + item.sex + " " + item.age)
                .setText(R.id.tvCcid, "联系方式：" + item.mobile)

        // The portrait is the same drawable for every item.
        helper.getView<ImageView>(R.id.ivPortrait).setImageResource(R.drawable.equipment_information)
    }
}
