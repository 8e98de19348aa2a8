/*
 * Loading indicator: a dialog whose image spins while it is shown. The constructor inflates the
 * layout and makes the dialog cancellable by back press or an outside touch. show sizes the window
 * to a square half the screen width and starts a repeating rotation on the image. dismiss cancels
 * that rotation before closing.
 */
package com.milatro.youmeimu.widget.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.milatro.youmeimu.R;
import com.vondear.rxtool.RxDeviceTool;

public class LoadingDialog extends BaseDialog {

    private Context context;

    private View mDialogContentView;
    private ImageView imgView;


    private ObjectAnimator objectAnimator;


    public LoadingDialog(Context context) {
        this(context, 0);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        mDialogContentView = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
        imgView = mDialogContentView.findViewById(R.id.loading_img);
        setContentView(mDialogContentView);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Both sides use half the screen width so the window is square; e.g. a 1080 px wide screen
        // gives a 540 by 540 window.
        layoutParams.width = RxDeviceTool.getScreenWidth(mContext) /2;
        layoutParams.height = RxDeviceTool.getScreenWidth(mContext) /2;
        getWindow().setAttributes(layoutParams);
        startAnimation();
        super.show();
    }

    private void startAnimation() {
        // With a single value, ObjectAnimator starts from the view's current rotation and turns it
        // to 360 degrees, one turn per 1.5 seconds.
        objectAnimator = ObjectAnimator.ofFloat(imgView, "rotation", 360);
        // Integer.MAX_VALUE repeats make the spin practically endless, so dismiss has to cancel
        // it.
        objectAnimator.setRepeatCount(Integer.MAX_VALUE);
        objectAnimator.setDuration(1500);
        objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator.start();
    }

    private void stopAnimation() {
        objectAnimator = null;
    }

    @Override
    public void dismiss() {
        // The endless rotation is cancelled; the next show starts a new one.
        if (objectAnimator != null) objectAnimator.cancel();
        objectAnimator = null;
        super.dismiss();
    }
}
