// Stand-in for RxTool's RxDeviceTool (screen width in px)
package com.vondear.rxtool;

import android.content.Context;

public class RxDeviceTool {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
