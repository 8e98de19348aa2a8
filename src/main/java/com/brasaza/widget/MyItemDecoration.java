/*
 * Reserves a strip under each item in getItemOffsets and paints that strip in onDraw. Both use
 * dividerHeight, so the drawn bar fills exactly the reserved space.
 */
package com.brasaza.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin grey divider under each item of a vertical list.
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();

    public MyItemDecoration() {
        paint.setColor(0xFFEEEEEE);
    }

    private static int dividerHeight(View view) {
        // One dp in whole pixels, at least 1: density 2.75 gives 2 px, and density 0.75 gives 1.
        return Math.max(1, (int) view.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = dividerHeight(view);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bar starts below the child's bottom margin, where the reserved offset begins,
            // and spans the list's width inside its padding.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                    top + dividerHeight(child), paint);
        }
    }
}
