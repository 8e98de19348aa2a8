package com.brasaza.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Gaps between the cards of a two-column StaggeredGridLayoutManager grid: half a gap each side of
 * the middle, a full gap on the outer edges and under every card.
 */
public class StaggeredGridListItemDecoration extends RecyclerView.ItemDecoration {

    private static final int SPACING_DP = 8;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Dp to pixels, e.g. 8 dp at density 2.0 gives 16 px: 16 on the outer edge and under the
        // card, 8 beside the middle.
        int spacing = (int) (SPACING_DP * view.getResources().getDisplayMetrics().density);
        // A view without staggered-grid params counts as the left column.
        boolean left = !(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)
                || ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() % 2 == 0;
        outRect.left = left ? spacing : spacing / 2;
        outRect.right = left ? spacing / 2 : spacing;
        outRect.bottom = spacing;
    }
}
