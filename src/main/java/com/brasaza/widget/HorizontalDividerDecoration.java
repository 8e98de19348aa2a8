/*
 * Puts the gap to the left of every item except the first, so the list starts flush and no gap
 * trails the last item.
 */
package com.brasaza.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A gap between the items of a horizontal list.
 */
public class HorizontalDividerDecoration extends RecyclerView.ItemDecoration {

    private static final int SPACING_DP = 10;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // NO_POSITION is -1, so a view without an adapter position also gets no gap.
        int position = parent.getChildAdapterPosition(view);
        outRect.left = position > 0 ? (int) (SPACING_DP * view.getResources().getDisplayMetrics().density) : 0;
    }
}
