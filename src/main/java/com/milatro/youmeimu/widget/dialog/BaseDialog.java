package com.milatro.youmeimu.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Title-less dialog that keeps its context for subclasses; a theme of 0 gives the default dialog
 * theme.
 */
public class BaseDialog extends Dialog {

    protected Context mContext;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        // Must come before any setContentView, which is why subclasses set their content after
        // super.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
