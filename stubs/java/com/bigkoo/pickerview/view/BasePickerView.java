// Stand-in for Android-PickerView 4.x (bottom dialog with a cancel/confirm bar over a row of wheels)
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.PickerBuilder;

import java.util.List;

public abstract class BasePickerView {
    protected final PickerBuilder<?> options;
    private Dialog dialog;

    BasePickerView(PickerBuilder<?> options) {
        this.options = options;
    }

    /** Adds the wheels to the row. */
    abstract void addWheels(LinearLayout row);

    /** Confirm was tapped: report the wheels' values. */
    abstract void onSubmit(View v);

    NumberPicker newWheel(LinearLayout row) {
        NumberPicker wheel = new NumberPicker(options.context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        if (Build.VERSION.SDK_INT >= 29) {
            // Text color and size reach the wheels only on API 29 and later, and textColorOut is
            // never used, so older devices show the platform NumberPicker look;
            // Android-PickerView's own wheels apply these colors and the size on every version.
            wheel.setTextColor(options.textColorCenter);
            wheel.setTextSize(options.contentTextSize * options.context.getResources().getDisplayMetrics().scaledDensity);
        }
        row.addView(wheel, new LinearLayout.LayoutParams(0, -2, 1));
        return wheel;
    }

    /** Shows the texts on the wheel, or one empty row for an empty list. */
    static void setValues(NumberPicker wheel, List<String> texts, int value) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, texts.size() - 1));
        wheel.setDisplayedValues(texts.isEmpty() ? new String[]{""} : texts.toArray(new String[0]));
        wheel.setValue(Math.min(value, wheel.getMaxValue()));
        wheel.setWrapSelectorWheel(false);
    }

    public void show() {
        if (dialog == null) {
            float density = options.context.getResources().getDisplayMetrics().density;
            int pad = (int) (16 * density);
            LinearLayout bar = new LinearLayout(options.context);
            bar.setBackgroundColor(options.titleBgColor);
            TextView cancel = barButton(options.cancelText, options.cancelColor, pad);
            TextView submit = barButton(options.submitText, options.submitColor, pad);
            cancel.setOnClickListener(v -> dismiss());
            submit.setOnClickListener(v -> {
                onSubmit(v);
                dismiss();
            });
            bar.addView(cancel);
            bar.addView(new View(options.context), new LinearLayout.LayoutParams(0, 1, 1));
            bar.addView(submit);
            LinearLayout row = new LinearLayout(options.context);
            row.setBackgroundColor(options.bgColor);
            row.setGravity(Gravity.CENTER);
            addWheels(row);
            LinearLayout root = new LinearLayout(options.context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(bar, new LinearLayout.LayoutParams(-1, (int) (44 * density)));
            root.addView(row, new LinearLayout.LayoutParams(-1, -2));
            dialog = new Dialog(options.context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(root);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(-1, -2);
            }
        }
        dialog.show();
    }

    private TextView barButton(String text, int color, int pad) {
        TextView view = new TextView(options.context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(options.subCalSize);
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, 0, pad, 0);
        view.setLayoutParams(new LinearLayout.LayoutParams(-2, -1));
        return view;
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
