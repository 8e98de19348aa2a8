/*
 * Shows a popup listing media types loaded from the network and reports the row the user taps. The
 * list starts empty and is filled on the main thread once getMediaType answers with code "1" and
 * non-null data. A tap stores the tapped TypeBean in chooseBean, hands it to the listener when one
 * is set, then dismisses the popup.
 */
package com.milatro.youmeimu.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.milatro.youmeimu.R;
import com.milatro.youmeimu.net.NetUtil;
import com.milatro.youmeimu.publish.publish_zhubo.TypeBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import razerdp.basepopup.BasePopupWindow;

public class MediaPop extends BasePopupWindow {

    private TypeBean chooseBean=null;
    private PopItemClickListener listener;

    public MediaPop(Context context)
    {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        View rootView = createPopupById(R.layout.popup_zhubo_type);
        RecyclerView rvType=rootView.findViewById(R.id.rvType);
        rvType.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with no data, so rows appear only after the request below succeeds and no tap can
        // come before that.
        TypePopAdapter adapter = new TypePopAdapter(null);
        rvType.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            chooseBean= (TypeBean) adapter1.getData().get(position);
            if (listener!=null)
                listener.onPopChildClick(chooseBean);
            dismiss();
        });
        // The request is fired while the content view is built. It runs on an IO thread and is
        // observed on the main thread, because setNewData updates the RecyclerView.
        NetUtil.INSTANCE.service().getMediaType().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    // Any other code, null data or a failed request leaves the list empty and only logs.
                    if(res.getCode().equals("1") && res.getData() != null){
                        adapter.setNewData(res.getData());
                    }else {
                        Log.d("MediaPop","电视类型获取失败");
                    }
                }, e -> Log.d("MediaPop","电视类型获取失败", e));
        return rootView;
    }

    /**
     * Without a listener, a tap still records chooseBean and closes the popup.
     */
    public void setListener(PopItemClickListener listener) {
        this.listener = listener;
    }

    public interface PopItemClickListener{
        void onPopChildClick(TypeBean bean);
    }

}
