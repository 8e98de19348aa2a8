/*
 * Opens the full-screen preview when a nine-grid image is tapped, passing the tapped index and
 * every image of the grid by its big image URL.
 */
package com.milatro.youmeimu.widget;

import android.content.Context;
import android.content.Intent;

import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.NineGridViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class NineGridAdapter extends NineGridViewAdapter {
    public NineGridAdapter(Context context, List<ImageInfo> imageInfo) {
        super(context, imageInfo);
    }

    @Override
    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
        Intent intent = new Intent(context, PreViewActivity.class);
        // The tapped index, so the preview opens on the image that was tapped.
        intent.putExtra("selected_image_position", index);
        // Only path is filled, from the big image URL, so the preview loads the large images and
        // the thumbnail URLs are not passed on.
        ArrayList<ImageItem> images = new ArrayList<>();
        for (ImageInfo item:imageInfo){
            ImageItem imageItem = new ImageItem();
            imageItem.path = item.getBigImageUrl();
            images.add(imageItem);
        }
        intent.putExtra("extra_image_items", images);
        // Set to true so PreViewActivity reads the list from this intent instead of from
        // DataHolder.
        intent.putExtra("extra_from_items",true);
        context.startActivity(intent);
    }

}
