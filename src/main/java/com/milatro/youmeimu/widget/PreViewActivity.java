/*
 * Shows a list of ImageItems in a swipeable pager, opening on a given position, with a title
 * giving the current page number and the total. The list comes from the intent extra when
 * extra_from_items is true, otherwise from DataHolder's current-folder entry. On API 19 and above
 * the top bar is moved below the status bar. The confirm button is hidden and back closes the
 * screen. ImagePicker's singleton state is saved and restored together with the activity's own
 * state.
 */
package com.milatro.youmeimu.widget;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milatro.youmeimu.R;
import com.lzy.imagepicker.DataHolder;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.adapter.ImagePageAdapter;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewBaseActivity;
import com.lzy.imagepicker.util.Utils;
import com.lzy.imagepicker.view.ViewPagerFixed;

import java.util.ArrayList;

public class PreViewActivity extends ImagePreviewBaseActivity {
    protected View topBar;
    protected View content;
    protected TextView mTitleCount;
    protected ArrayList<ImageItem> mImageItems;           //要预览的图片集合
    protected int mCurrentPosition = 0;                   //当前显示的序号，第几个图片
    protected ArrayList<ImageItem> selectedImages;        //所有已经选中的图片
    protected ViewPagerFixed mViewPager;
    protected ImagePageAdapter mAdapter;
    protected ImagePicker imagePicker;
    protected boolean isFromItems = false;            //是否从所有图片页面跳转过来，还是从文件夹详情跳转过来

    /**
     * Photo taps from the pager adapter end here and are ignored.
     */
    @Override
    public void onImageSingleTap() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);

        // Defaults to 0, the first image, when no position is passed.
        mCurrentPosition = getIntent().getIntExtra("selected_image_position", 0);
        //是否从所有图片页面跳转过来，还是从文件夹详情跳转过来
        isFromItems = getIntent().getBooleanExtra("extra_from_items", false);
        // Either source must yield a non-null list, since the adapter and both title updates read
        // its size.
        if (isFromItems) {
            //从所有图片页面跳转过来，直接获取所有图片集合
            mImageItems = (ArrayList<ImageItem>) getIntent().getSerializableExtra("extra_image_items");
        } else {
            //从文件夹详情跳转过来，从DataHolder中获取当前文件夹的图片集合
            mImageItems = (ArrayList<ImageItem>) DataHolder.getInstance().retrieve("dh_current_image_folder_items");
        }

        imagePicker = ImagePicker.getInstance();
        selectedImages = imagePicker.getSelectedImages();

        content = findViewById(R.id.content);
        topBar = findViewById(R.id.top_bar);
        // The top margin is set to the status bar height so the bar sits below the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
            layoutParams.topMargin = Utils.getStatusHeight(this);
            topBar.setLayoutParams(layoutParams);
        }

        // Nothing is returned to the caller; back only finishes the activity.
        topBar.findViewById(R.id.btn_ok).setVisibility(View.GONE);
        topBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        mTitleCount = findViewById(R.id.tv_des);

        mViewPager = findViewById(com.brasaza.R.id.viewpager);
        mAdapter = new ImagePageAdapter(this, mImageItems);
        mAdapter.setPhotoViewClickListener(new ImagePageAdapter.PhotoViewClickListener() {
            @Override
            public void OnPhotoTapListener(View view, float x, float y) {
                onImageSingleTap();
            }
        });
        mViewPager.setAdapter(mAdapter);
        // Passing false jumps straight to the tapped image without a scroll animation.
        mViewPager.setCurrentItem(mCurrentPosition, false);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so page 0 of 6 shows as 1 of 6.
                mTitleCount.setText(getString(R.string.ip_preview_image_count, position + 1, mImageItems.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The listener was added after setCurrentItem, so the title for the starting page is set
        // here by hand.
        mTitleCount.setText(getString(R.string.ip_preview_image_count, mCurrentPosition + 1, mImageItems.size()));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The ImagePicker singleton's state travels in the activity's own bundle: it is written in
        // onSaveInstanceState and read back here.
        ImagePicker.getInstance().restoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ImagePicker.getInstance().saveInstanceState(outState);
    }


}
