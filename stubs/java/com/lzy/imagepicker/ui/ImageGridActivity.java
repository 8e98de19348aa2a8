// Stand-in for ImagePicker 0.6.x (grid of the device's MediaStore images with an optional camera tile; returns the picked ImageItems)
package com.lzy.imagepicker.ui;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.DataHolder;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImageGridActivity extends AppCompatActivity {
    private static final int REQUEST_CAMERA = 1001, REQUEST_PERMISSION = 1002;
    private final ArrayList<ImageItem> images = new ArrayList<>();
    private ImagePicker picker;
    private BaseAdapter adapter;
    private TextView btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picker = ImagePicker.getInstance();
        if (savedInstanceState == null) picker.getSelectedImages().clear();
        float density = getResources().getDisplayMetrics().density;
        final int cell = getResources().getDisplayMetrics().widthPixels / 3;

        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(0xFF303135);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = barText("返回", density);
        back.setOnClickListener(v -> finish());
        TextView title = barText("图片", density);
        btnOk = barText("完成", density);
        btnOk.setVisibility(picker.isMultiMode() ? View.VISIBLE : View.GONE);
        btnOk.setOnClickListener(v -> {
            if (!picker.getSelectedImages().isEmpty()) deliver(new ArrayList<>(picker.getSelectedImages()));
        });
        bar.addView(back);
        bar.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(btnOk);

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new BaseAdapter() {
            @Override public int getCount() { return images.size() + offset(); }
            @Override public Object getItem(int position) { return position < offset() ? null : images.get(position - offset()); }
            @Override public long getItemId(int position) { return position; }
            @Override public int getViewTypeCount() { return 2; }
            @Override public int getItemViewType(int position) { return position < offset() ? 1 : 0; }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (position < offset()) {
                    TextView camera = convertView != null ? (TextView) convertView : new TextView(ImageGridActivity.this);
                    camera.setLayoutParams(new AbsListView.LayoutParams(-1, cell));
                    camera.setGravity(Gravity.CENTER);
                    camera.setBackgroundColor(0xFF555555);
                    camera.setTextColor(0xFFFFFFFF);
                    camera.setText("拍照");
                    return camera;
                }
                FrameLayout frame = (FrameLayout) convertView;
                if (frame == null) {
                    frame = new FrameLayout(ImageGridActivity.this);
                    frame.setLayoutParams(new AbsListView.LayoutParams(-1, cell));
                    ImageView imageView = new ImageView(ImageGridActivity.this);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    frame.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
                    TextView check = new TextView(ImageGridActivity.this);
                    check.setTextColor(0xFFFFFFFF);
                    check.setGravity(Gravity.CENTER);
                    int size = (int) (24 * density);
                    frame.addView(check, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
                }
                ImageItem item = images.get(position - offset());
                picker.getImageLoader().displayImage(ImageGridActivity.this, item.path, (ImageView) frame.getChildAt(0), cell, cell);
                TextView check = (TextView) frame.getChildAt(1);
                boolean selected = indexOf(item) >= 0;
                check.setVisibility(picker.isMultiMode() ? View.VISIBLE : View.GONE);
                check.setText(selected ? "✓" : "");
                check.setBackgroundColor(selected ? 0xFF1AAD19 : 0x66000000);
                return frame;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> onCellClick(position));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar, new LinearLayout.LayoutParams(-1, (int) (48 * density)));
        root.addView(grid, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
        loadImages();
        updateOk();
    }

    private TextView barText(String text, float density) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(0xFFFFFFFF);
        view.setTextSize(16);
        view.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        return view;
    }

    private int offset() {
        return picker.isShowCamera() ? 1 : 0;
    }

    private void loadImages() {
        images.clear();
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                if (cursor.getString(0) == null) continue;
                ImageItem item = new ImageItem();
                item.path = cursor.getString(0);
                images.add(item);
            }
        } catch (SecurityException e) {
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
            }
        }
        // The whole device list is stored as the current folder's items, since this grid has no
        // folder choice; ImagePicker groups images by folder and stores only the folder the user
        // picked.
        DataHolder.getInstance().save(DataHolder.DH_CURRENT_IMAGE_FOLDER_ITEMS, images);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION && grantResults.length > 0 && grantResults[0] == 0) loadImages();
    }

    private int indexOf(ImageItem item) {
        ArrayList<ImageItem> selected = picker.getSelectedImages();
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).path != null && selected.get(i).path.equals(item.path)) return i;
        }
        return -1;
    }

    private void onCellClick(int position) {
        if (position < offset()) {
            if (picker.isMultiMode() && picker.getSelectedImages().size() >= picker.getSelectLimit()) {
                Toast.makeText(this, "最多选择" + picker.getSelectLimit() + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            // No output file is passed to the camera, so only its small preview bitmap comes back;
            // ImagePicker hands the camera a file so it gets the full-size photo.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (intent.resolveActivity(getPackageManager()) == null) {
                Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            } else {
                startActivityForResult(intent, REQUEST_CAMERA);
            }
            return;
        }
        ImageItem item = images.get(position - offset());
        if (!picker.isMultiMode()) {
            ArrayList<ImageItem> result = new ArrayList<>();
            result.add(item);
            deliver(result);
            return;
        }
        // In multi mode a tap here toggles the cell's selection, whereas ImagePicker opens its
        // preview screen on a tap and selects through the check box.
        int index = indexOf(item);
        if (index >= 0) {
            picker.getSelectedImages().remove(index);
        } else if (picker.getSelectedImages().size() >= picker.getSelectLimit()) {
            Toast.makeText(this, "最多选择" + picker.getSelectLimit() + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            picker.getSelectedImages().add(item);
        }
        updateOk();
        adapter.notifyDataSetChanged();
    }

    private void updateOk() {
        btnOk.setText("完成(" + picker.getSelectedImages().size() + "/" + picker.getSelectLimit() + ")");
    }

    private void deliver(ArrayList<ImageItem> result) {
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, result);
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }

    /** The camera's thumbnail is saved as a JPEG and returned as the picked image. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null) return;
        Object photo = data.getExtras() == null ? null : data.getExtras().get("data");
        if (!(photo instanceof Bitmap)) return;
        File dir = getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        File file = new File(dir != null ? dir : getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            ((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Toast.makeText(this, "保存照片失败", Toast.LENGTH_SHORT).show();
            return;
        }
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        ArrayList<ImageItem> result = new ArrayList<>();
        if (picker.isMultiMode()) result.addAll(picker.getSelectedImages());
        result.add(item);
        deliver(result);
    }
}
