// Stand-in for BasePopup 2.x (a PopupWindow whose content the subclass creates during construction)
package razerdp.basepopup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
    private final Context context;
    private final PopupWindow popupWindow;

    public BasePopupWindow(Context context) {
        this.context = context;
        View content = onCreateContentView();
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        popupWindow = new PopupWindow(content, lp != null ? lp.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background and no dimming, unlike BasePopup, which by default darkens the
        // screen behind the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
    }

    public abstract View onCreateContentView();

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
    }

    public Context getContext() {
        return context;
    }

    /** Shows the popup as a drop-down under the anchor; a touch outside dismisses it. */
    public void showPopupWindow(View anchorView) {
        popupWindow.showAsDropDown(anchorView);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
