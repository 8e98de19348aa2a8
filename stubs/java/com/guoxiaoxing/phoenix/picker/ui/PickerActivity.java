// Stand-in for Phoenix (grid of the device's MediaStore videos or images; returns up to maxPickNumber picks with RESULT_OK)
package com.guoxiaoxing.phoenix.picker.ui;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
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

import com.guoxiaoxing.phoenix.core.listener.ImageLoader;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.core.model.MimeType;
import com.guoxiaoxing.phoenix.picker.Phoenix;

import java.util.ArrayList;

public class PickerActivity extends AppCompatActivity {
    public static final String EXTRA_FILE_TYPE = "phoenix_file_type", EXTRA_MAX_PICK = "phoenix_max_pick";
    private static final int REQUEST_PERMISSION = 1;
    private final ArrayList<String> paths = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private int fileType, maxPick;
    private BaseAdapter adapter;
    private TextView btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fileType = getIntent().getIntExtra(EXTRA_FILE_TYPE, MimeType.ALL);
        maxPick = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_PICK, 9));
        float density = getResources().getDisplayMetrics().density;
        final int cell = getResources().getDisplayMetrics().widthPixels / 3;

        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(0xFFFF8F00);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = barText("返回", density);
        back.setOnClickListener(v -> finish());
        TextView title = barText(fileType == MimeType.ofVideo() ? "视频" : "图片", density);
        btnOk = barText("完成", density);
        btnOk.setVisibility(maxPick > 1 ? View.VISIBLE : View.GONE);
        btnOk.setOnClickListener(v -> {
            if (!selected.isEmpty()) deliver(selected);
        });
        bar.addView(back);
        bar.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(btnOk);

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new BaseAdapter() {
            @Override public int getCount() { return paths.size(); }
            @Override public Object getItem(int position) { return paths.get(position); }
            @Override public long getItemId(int position) { return position; }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout frame = (FrameLayout) convertView;
                if (frame == null) {
                    frame = new FrameLayout(PickerActivity.this);
                    frame.setLayoutParams(new AbsListView.LayoutParams(-1, cell));
                    ImageView imageView = new ImageView(PickerActivity.this);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setBackgroundColor(0xFF333333);
                    frame.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
                    TextView check = new TextView(PickerActivity.this);
                    check.setTextColor(0xFFFFFFFF);
                    check.setGravity(Gravity.CENTER);
                    int size = (int) (24 * density);
                    frame.addView(check, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
                }
                String path = paths.get(position);
                ImageLoader loader = Phoenix.config().getImageLoader();
                if (loader != null) loader.loadImage(PickerActivity.this, (ImageView) frame.getChildAt(0), path, fileType);
                TextView check = (TextView) frame.getChildAt(1);
                boolean picked = selected.contains(path);
                check.setVisibility(maxPick > 1 ? View.VISIBLE : View.GONE);
                check.setText(picked ? "✓" : "");
                check.setBackgroundColor(picked ? 0xFFFF8F00 : 0x66000000);
                return frame;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> onCellClick(paths.get(position)));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar, new LinearLayout.LayoutParams(-1, (int) (48 * density)));
        root.addView(grid, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
        loadMedia();
    }

    private TextView barText(String text, float density) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(0xFFFFFFFF);
        view.setTextSize(16);
        view.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        return view;
    }

    private void loadMedia() {
        paths.clear();
        boolean video = fileType == MimeType.ofVideo();
        // Any file type other than video, ALL included, lists only images here, whereas Phoenix's
        // ALL type shows images and videos together.
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                if (cursor.getString(0) != null) paths.add(cursor.getString(0));
            }
        } catch (SecurityException e) {
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION && grantResults.length > 0 && grantResults[0] == 0) loadMedia();
    }

    private void onCellClick(String path) {
        if (maxPick == 1) {
            ArrayList<String> one = new ArrayList<>();
            one.add(path);
            deliver(one);
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxPick) {
            Toast.makeText(this, "最多选择" + maxPick + "个", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(path);
        }
        btnOk.setText("完成(" + selected.size() + "/" + maxPick + ")");
        adapter.notifyDataSetChanged();
    }

    private void deliver(ArrayList<String> picked) {
        ArrayList<MediaEntity> result = new ArrayList<>();
        for (String path : picked) result.add(new MediaEntity(path));
        setResult(RESULT_OK, new Intent().putExtra(Phoenix.EXTRA_RESULT, result));
        finish();
    }
}
