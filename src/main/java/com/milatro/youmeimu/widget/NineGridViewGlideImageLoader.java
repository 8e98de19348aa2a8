/*
 * Loads nine-grid images with Glide, showing ic_default_image both while loading and when the load
 * fails.
 */
package com.milatro.youmeimu.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.milatro.youmeimu.R;
import com.lzy.ninegrid.NineGridView;

public class NineGridViewGlideImageLoader implements NineGridView.ImageLoader {
    @Override
    public void onDisplayImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).placeholder(R.drawable.ic_default_image).error(R.drawable.ic_default_image).into(imageView);
    }

    /**
     * Returns null for every URL, so no cached bitmap is offered to the grid.
     */
    @Override
    public Bitmap getCacheImage(String url) {
        return null;
    }
}
