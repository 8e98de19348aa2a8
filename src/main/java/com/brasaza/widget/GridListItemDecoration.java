/*
 * Shares one spacing per row across the columns, so each cell gives up the same width; the default
 * is three columns.
 */
package com.brasaza.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal gaps between the cells of a spanCount-column grid: between columns and between rows, none
 * on the outer edges.
 */
public class GridListItemDecoration extends RecyclerView.ItemDecoration {

    private static final int SPACING_DP = 8;

    /**
     * Must be positive, because position % spanCount throws ArithmeticException at zero.
     */
    private final int spanCount;

    public GridListItemDecoration() {
        this(3);
    }

    public GridListItemDecoration(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spacing = (int) (SPACING_DP * view.getResources().getDisplayMetrics().density);
        int column = position % spanCount;
        // With 3 columns and spacing 24 px, left/right are 0/16, 8/8 and 16/0. Each cell loses 16
        // px, and each inner gap is 16 + 8 = 24.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        // The first row gets no top offset, so the gaps fall only between rows.
        outRect.top = position >= spanCount ? spacing : 0;
    }
}
