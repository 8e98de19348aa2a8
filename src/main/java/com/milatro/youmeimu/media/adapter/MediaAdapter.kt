/*
 * Binds each PatientBean to an item_patient row, showing activetime in the tvIllness view and
 * loading picpath into the avatar image.
 */
package com.milatro.youmeimu.media.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milatro.youmeimu.R
import com.milatro.youmeimu.creative.entity.bean.PatientBean
import com.milatro.youmeimu.utils.ImageLoader

class MediaAdapter(data: MutableList<PatientBean>?) : BaseQuickAdapter<PatientBean, BaseViewHolder>(R.layout.item_patient, data) {

    override fun convert(helper: BaseViewHolder, item: PatientBean) {
        // uname, sex, age and mobile share one text separated by spaces, and a null field shows as
        // the word null.
        helper.setText(R.id.tvInfo, "${item.uname} ${item.sex} ${item.age} ${item.mobile}")
                .setText(R.id.tvIllness, item.activetime)
                .setText(R.id.tvCcid, "CCID:${item.ccid}")
        ImageLoader.load(mContext,item.picpath,helper.getView<ImageView>(R.id.ivAvatar))
    }

}
