// Stand-in for NineGridView 0.2.x (up to nine thumbnails, three per row, a single one shown larger; taps go to the adapter)
package com.lzy.ninegrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class NineGridView extends ViewGroup {
    private static final int MAX = 9, COLUMNS = 3;
    private static ImageLoader imageLoader;
    private NineGridViewAdapter adapter;
    private final int gap;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stub does less than NineGridView here: attrs goes only to ViewGroup, so none of the
        // library's grid XML attributes are read, and the spacing is always 3dp.
        gap = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    public static void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    public NineGridViewAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(NineGridViewAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        final List<ImageInfo> infos = adapter == null ? null : adapter.getImageInfo();
        if (infos == null) return;
        // Images past the ninth are dropped with no trace. The library instead marks the last cell
        // with a "+N" count of the hidden images.
        for (int i = 0; i < Math.min(MAX, infos.size()); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int index = i;
            imageView.setOnClickListener(v -> adapter.onImageItemClick(getContext(), this, index, infos));
            addView(imageView);
            if (imageLoader != null) imageLoader.onDisplayImage(getContext(), imageView, infos.get(i).getThumbnailUrl());
        }
        requestLayout();
    }

    private int cellSize(int width) {
        return getChildCount() == 1 ? width * 2 / 3 : (width - gap * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        int height = 0;
        if (count > 0 && width > 0) {
            int cell = cellSize(width);
            int rows = (count + COLUMNS - 1) / COLUMNS;
            height = rows * cell + (rows - 1) * gap;
            int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
            for (int i = 0; i < count; i++) getChildAt(i).measure(spec, spec);
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l - getPaddingLeft() - getPaddingRight());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + gap);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + gap);
            child.layout(left, top, left + cell, top + cell);
        }
    }

    public interface ImageLoader {
        void onDisplayImage(Context context, ImageView imageView, String url);

        Bitmap getCacheImage(String url);
    }
}
