package com.milatro.youmeimu.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.milatro.youmeimu.R;
import com.milatro.youmeimu.widget.dialog.BaseDialog;

/**
 * Dialog with a title, one input, a list under it (e.g. earlier entries) and cancel/confirm
 * buttons; the caller sets the texts, the list and both clicks.
 */
public class CustomEditDialog extends BaseDialog {

    private TextView titleView;
    private EditText editText;
    private RecyclerView rcv;
    private View cancelView;
    private View sureView;

    public CustomEditDialog(Context context) {
        // Content is set only after BaseDialog has requested no title; requesting a window feature
        // after content is added throws.
        super(context, 0);
        setContentView(R.layout.dialog_custom_edit);
        // Each view is looked up once here, and the getters return these same instances for
        // callers to wire texts, the list and clicks.
        titleView = findViewById(R.id.tvEditDialogTitle);
        editText = findViewById(R.id.etEditDialog);
        rcv = findViewById(R.id.rcvEditDialog);
        cancelView = findViewById(R.id.tvEditDialogCancel);
        sureView = findViewById(R.id.tvEditDialogSure);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public EditText getEditText() {
        return editText;
    }

    public RecyclerView getRcv() {
        return rcv;
    }

    public View getCancelView() {
        return cancelView;
    }

    public View getSureView() {
        return sureView;
    }
}
