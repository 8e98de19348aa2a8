// Stand-in for RxTool's RxToast (plain Toasts on the RxTool.init context)
package com.vondear.rxtool.view;

import android.widget.Toast;

import com.vondear.rxtool.RxTool;

public class RxToast {
    /**
     * Every level shows one plain Toast, unlike RxTool, whose RxToast styles each level with its
     * own icon and colour.
     */
    private static void show(String message) {
        Toast.makeText(RxTool.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void success(String message) {
        show(message);
    }

    public static void error(String message) {
        show(message);
    }

    public static void warning(String message) {
        show(message);
    }

    public static void info(String message) {
        show(message);
    }
}
