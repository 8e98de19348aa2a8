/*
 * A popup with two number fields plus Cancel and OK buttons. OK passes both values to the listener
 * and dismisses only when both parse as ints and start is strictly less than end. Otherwise it
 * shows a warning toast and stays open.
 */
package com.milatro.youmeimu.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.milatro.youmeimu.R;
import com.vondear.rxtool.view.RxToast;

import razerdp.basepopup.BasePopupWindow;

public class InputDoublePop extends BasePopupWindow {
    private PopItemClickListener listener;

    public InputDoublePop(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        View v = createPopupById(R.layout.popup_input_double);
        EditText etStart=v.findViewById(R.id.etStart);
        EditText etEnd=v.findViewById(R.id.etEnd);
        View tvCancel=v.findViewById(R.id.tvCancel);
        View tvOk=v.findViewById(R.id.tvOk);


        // Cancel closes without calling the listener.
        tvCancel.setOnClickListener(v1 -> dismiss());

        tvOk.setOnClickListener(v1 -> {
            String start = etStart.getText().toString().trim();
            String end = etEnd.getText().toString().trim();
            if(!TextUtils.isEmpty(start)&&!TextUtils.isEmpty(end)){
                 // Text that is not an int or is too large gets the same warning as empty input.
                 try {
                     // The test is strict: 5 and 5 are rejected, while 3 and 10 reach the listener
                     // as (3, 10); negative numbers parse and face the same test.
                     if(Integer.parseInt(start)<Integer.parseInt(etEnd.getText().toString().trim())) {
                         if (listener != null) {
                             listener.onPopChildClick(Integer.parseInt(start), Integer.parseInt(end));
                         }
                         // Dismisses even when no listener is set.
                         dismiss();
                     } else {
                         RxToast.warning("输入金额有误");
                     }
                 } catch (NumberFormatException e) {
                     RxToast.warning("输入金额有误");
                 }
            } else {
                RxToast.warning("输入金额有误");
            }
        });
        return v;
    }


    public void setListener(PopItemClickListener listener) {
        this.listener = listener;
    }

    public interface PopItemClickListener {
        void onPopChildClick(int start, int end);
    }

}
