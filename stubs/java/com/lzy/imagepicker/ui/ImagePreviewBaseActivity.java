// Stand-in for ImagePicker 0.6.x (base of the preview screen; the subclass sets its own layout and reads its extras)
package com.lzy.imagepicker.ui;

import android.support.v7.app.AppCompatActivity;

public abstract class ImagePreviewBaseActivity extends AppCompatActivity {
    public abstract void onImageSingleTap();
}
