// Stand-in for ImagePicker 0.6.x (preview pages: one full-screen image per item, loaded by the picker's loader)
package com.lzy.imagepicker.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class ImagePageAdapter extends PagerAdapter {
    private final Activity mActivity;
    private final ArrayList<ImageItem> images;
    private PhotoViewClickListener listener;

    public ImagePageAdapter(Activity activity, ArrayList<ImageItem> images) {
        this.mActivity = activity;
        this.images = images;
    }

    public void setPhotoViewClickListener(PhotoViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mActivity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        ImagePicker.getInstance().getImageLoader()
                .displayImagePreview(mActivity, images.get(position).path, imageView, dm.widthPixels, dm.heightPixels);
        // The page has no pinch zoom. The tap position passed on is the view pixel position of the
        // last touch-down, whereas the PhotoView used by ImagePicker reports the tap as a fraction
        // from 0 to 1 of the photo's size.
        final float[] touch = new float[2];
        imageView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touch[0] = event.getX();
                touch[1] = event.getY();
            }
            return false;
        });
        imageView.setOnClickListener(v -> {
            if (listener != null) listener.OnPhotoTapListener(v, touch[0], touch[1]);
        });
        container.addView(imageView, new ViewGroup.LayoutParams(-1, -1));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface PhotoViewClickListener {
        void OnPhotoTapListener(View view, float v, float v1);
    }
}
