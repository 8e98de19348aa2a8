package com.brasaza.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listeners that ignore a click coming too soon after the last accepted one.
 */
public class ClickUtils {

    /**
     * Clicks within this many milliseconds of the last accepted click of the same view are ignored.
     */
    private static final long MIN_CLICK_DELAY_TIME = 500;

    public static void setNoFastClickListener(View view, final NoFastClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            // State is held per listener, so each view has its own delay, and the first click
            // always passes.
            private boolean clicked;
            private long lastClickTime;

            @Override
            public void onClick(View v) {
                // elapsedRealtime is not moved by wall-clock changes.
                long now = SystemClock.elapsedRealtime();
                // Example: clicks at 0, 300 and 600 ms. The second is ignored; the third passes,
                // as 600 >= 500 since the last accepted click.
                if (clicked && now - lastClickTime < MIN_CLICK_DELAY_TIME) {
                    return;
                }
                clicked = true;
                lastClickTime = now;
                listener.onNoFastClick(v);
            }
        });
    }

    public interface NoFastClickListener {
        void onNoFastClick(View v);
    }
}
