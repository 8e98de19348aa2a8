// Stand-in for ImagePicker 0.6.x (the picker's settings and selection, shared by its activities)
package com.lzy.imagepicker;

import android.os.Bundle;

import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;

import java.util.ArrayList;

public class ImagePicker {
    public static final int REQUEST_CODE_PREVIEW = 1003;
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final String EXTRA_SELECTED_IMAGE_POSITION = "selected_image_position";
    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";
    public static final String EXTRA_FROM_ITEMS = "extra_from_items";

    private static ImagePicker instance;
    private ImageLoader imageLoader;
    private boolean multiMode = true;
    private boolean showCamera = true;
    private boolean crop = true;
    private int selectLimit = 9;
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();

    public static synchronized ImagePicker getInstance() {
        if (instance == null) instance = new ImagePicker();
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    /** Kept for the callers; the stand-in grid never crops. */
    public boolean isCrop() {
        return crop;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public ArrayList<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    public void saveInstanceState(Bundle outState) {
        outState.putSerializable("ImagePicker.imageLoader", imageLoader);
        outState.putBoolean("ImagePicker.multiMode", multiMode);
        outState.putBoolean("ImagePicker.showCamera", showCamera);
        outState.putBoolean("ImagePicker.crop", crop);
        outState.putInt("ImagePicker.selectLimit", selectLimit);
        outState.putSerializable("ImagePicker.selectedImages", selectedImages);
    }

    @SuppressWarnings("unchecked")
    public void restoreInstanceState(Bundle savedInstanceState) {
        imageLoader = (ImageLoader) savedInstanceState.getSerializable("ImagePicker.imageLoader");
        multiMode = savedInstanceState.getBoolean("ImagePicker.multiMode", multiMode);
        showCamera = savedInstanceState.getBoolean("ImagePicker.showCamera", showCamera);
        crop = savedInstanceState.getBoolean("ImagePicker.crop", crop);
        selectLimit = savedInstanceState.getInt("ImagePicker.selectLimit", selectLimit);
        ArrayList<ImageItem> selected = (ArrayList<ImageItem>) savedInstanceState.getSerializable("ImagePicker.selectedImages");
        if (selected != null) selectedImages = selected;
    }
}
