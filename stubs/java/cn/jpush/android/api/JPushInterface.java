// Stand-in for JPush's JPushInterface (cn.jpush.android.api): no push service here; init is only recorded.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static volatile boolean initialized;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        initialized = true;
    }

    /** Whether init has been called (stand-in only, for a test or run to check). */
    public static boolean isInitialized() {
        return initialized;
    }
}
