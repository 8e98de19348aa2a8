package com.brasaza.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.imagepicker.loader.ImageLoader;

/**
 * ImagePicker image loader: thumbnails and previews of a local path or a URL with Glide.
 */
public class ImagePickerImageLoader implements ImageLoader {

    /**
     * Kept to clear Glide's memory cache; not part of the loader's serialized form.
     */
    private transient Context appContext;

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // Keeps the application context, so the activity is not held.
        appContext = activity.getApplicationContext();
        // Thumbnails are centre-cropped; width and height are left to the view's size.
        Glide.with(activity).load(path).apply(RequestOptions.centerCropTransform()).into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        appContext = activity.getApplicationContext();
        Glide.with(activity).load(path).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // Null until an image has been shown, or after the loader is deserialized; nothing is
        // cleared then.
        if (appContext != null) {
            Glide.get(appContext).clearMemory();
        }
    }
}
