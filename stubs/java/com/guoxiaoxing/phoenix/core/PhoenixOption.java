// Stand-in for Phoenix (picker options; start opens the picker activity for a result)
package com.guoxiaoxing.phoenix.core;

import android.app.Activity;
import android.content.Intent;

import com.guoxiaoxing.phoenix.picker.ui.PickerActivity;

public class PhoenixOption {
    public static final int THEME_ORANGE = 2;
    private int theme;
    private int fileType;
    private int maxPickNumber = 9;
    private boolean enablePreview;
    private boolean enableClickSound;

    public PhoenixOption theme(int theme) { this.theme = theme; return this; }

    public PhoenixOption fileType(int fileType) { this.fileType = fileType; return this; }

    public PhoenixOption maxPickNumber(int maxPickNumber) { this.maxPickNumber = maxPickNumber; return this; }

    public PhoenixOption enablePreview(boolean enablePreview) { this.enablePreview = enablePreview; return this; }

    public PhoenixOption enableClickSound(boolean enableClickSound) { this.enableClickSound = enableClickSound; return this; }

    /** Opens the picker; the activity gets RESULT_OK and the picks for requestCode. */
    public void start(Activity activity, int type, int requestCode) {
        // The type argument is ignored, and the theme, preview and click-sound settings never
        // reach the picker, which gets only the file type and the pick limit; Phoenix uses type to
        // choose which screen opens and applies those options.
        Intent intent = new Intent(activity, PickerActivity.class);
        intent.putExtra(PickerActivity.EXTRA_FILE_TYPE, fileType);
        intent.putExtra(PickerActivity.EXTRA_MAX_PICK, maxPickNumber);
        activity.startActivityForResult(intent, requestCode);
    }
}
