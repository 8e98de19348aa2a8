package com.brasaza.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical LinearLayoutManager that never scrolls, for lists inside another scrolling view.
 */
public class NoScrollLinearLayoutManager extends LinearLayoutManager {

    public NoScrollLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        // Returning false leaves vertical drags to the outer scrolling view, so this list never
        // scrolls itself.
        return false;
    }
}
