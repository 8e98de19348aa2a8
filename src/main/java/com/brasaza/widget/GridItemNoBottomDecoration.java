/*
 * Sets each item's offsets from its column, so every column gives up the same width while the
 * outer edges keep a full spacing; only a top gap is set, so nothing is added below.
 */
package com.brasaza.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps around the cards of a GridLayoutManager grid, outer edges included, except under the last
 * row.
 */
public class GridItemNoBottomDecoration extends RecyclerView.ItemDecoration {

    private static final int SPACING_DP = 10;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view without an adapter position keeps zero offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Any other layout manager counts as one column, which gives full spacing on both sides.
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int spacing = (int) (SPACING_DP * view.getResources().getDisplayMetrics().density);
        int column = position % spanCount;
        // With 3 columns and spacing 30 px, left/right are 30/10, 20/20 and 10/30. Each item loses
        // 40 px, and every gap between cards is 30.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        outRect.top = spacing;
    }
}
