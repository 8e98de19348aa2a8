/*
 * Binds each TypeBean's content into the tvPop text of an item_zhubo_pop row. MediaPop and
 * ZhuBoPop both create this adapter with null data and fill it later with setNewData.
 */
package com.milatro.youmeimu.widget;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.milatro.youmeimu.R;
import com.milatro.youmeimu.publish.publish_zhubo.TypeBean;

import java.util.List;

class TypePopAdapter extends BaseQuickAdapter<TypeBean,BaseViewHolder> {

    public TypePopAdapter(List<TypeBean> data) {
        super(R.layout.item_zhubo_pop, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, TypeBean item) {
        holder.setText(R.id.tvPop,item.getContent());
    }
}
