/*
 * Renders each JnBean as a toggle chip in item_jn. A checked item gets the filled theme background
 * with white text, and an unchecked one gets the outlined background with orange text.
 */
package com.milatro.youmeimu.mine.adapter

import android.support.v4.content.ContextCompat
import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milatro.youmeimu.R
import com.milatro.youmeimu.mine.jn.JnBean

class JinengAdapter(dataList: List<JnBean>?) : BaseQuickAdapter<JnBean, BaseViewHolder>(R.layout.item_jn, dataList) {
    override fun convert(helper: BaseViewHolder, item: JnBean) {
        helper.setBackgroundRes(R.id.tvContent, if (item.isChecked) R.drawable.shape_fill_theme_5radius else R.drawable.shape_border_b7810b_5radius)
        helper.setTextColor(R.id.tvContent, ContextCompat.getColor(mContext!!, if (item.isChecked) R.color.white else R.color.orange_theme))
        // Uses skillTypeContent whenever content is null or empty.
        helper.setText(R.id.tvContent, if (TextUtils.isEmpty(item.content)) item.skillTypeContent else item.content)
    }
}
