/*
 * A popup listing TypeBean items in a vertical RecyclerView. Tapping a row stores that bean,
 * passes it to the listener if one is set, and dismisses the popup. setData works on the adapter
 * built in onCreateContentView, so it must run after that.
 */
package com.milatro.youmeimu.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.milatro.youmeimu.R;
import com.milatro.youmeimu.publish.publish_zhubo.TypeBean;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class ComPop extends BasePopupWindow {
    private PopItemClickListener listener;
    private TypePopAdapter typePopAdapter;
    private TypeBean chooseBean=null;

    public ComPop(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        View v = createPopupById(R.layout.popup_zhubo_type);
        RecyclerView recyclerView = v.findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        typePopAdapter = new TypePopAdapter(null);
        recyclerView.setAdapter(typePopAdapter);
        typePopAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Read from the adapter's current list at the tapped position, so it comes from the
            // last list given to setData.
            chooseBean = (TypeBean) adapter.getData().get(position);
            if (listener != null) {
                listener.onPopChildClick(chooseBean);
            }
            dismiss();
        });
        return v;
    }

    public void setData(List<TypeBean> list) {
        typePopAdapter.setNewData(list);
    }

    public void setListener(PopItemClickListener listener) {
        this.listener = listener;
    }

    public interface PopItemClickListener {
        void onPopChildClick(TypeBean bean);
    }

}
