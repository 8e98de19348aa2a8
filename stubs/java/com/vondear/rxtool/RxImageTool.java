// Stand-in for RxTool's RxImageTool (dp/sp to px with the density of the init context)
package com.vondear.rxtool;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class RxImageTool {
    private static DisplayMetrics metrics() {
        return RxTool.getContext() != null ? RxTool.getContext().getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(float dpValue) {
        return (int) (dpValue * metrics().density + 0.5f);
    }

    public static int dip2px(float dipValue) {
        return dp2px(dipValue);
    }

    public static int sp2px(float spValue) {
        return (int) (spValue * metrics().scaledDensity + 0.5f);
    }
}
