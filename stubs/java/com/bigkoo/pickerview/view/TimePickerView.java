// Stand-in for Android-PickerView 4.x (wheels for the enabled date/time fields; confirm reports the Date)
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] UNITS = {"年", "月", "日", "时", "分", "秒"};
    private static final int START_YEAR = 1900, END_YEAR = 2100;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final Calendar calendar = Calendar.getInstance();

    public TimePickerView(TimePickerBuilder builder) {
        super(builder);
    }

    private int min(int i) {
        return i == 0 ? START_YEAR : i == 2 ? 1 : 0;
    }

    private int max(int i) {
        switch (i) {
            case 0: return END_YEAR;
            case 1: return 11;
            case 2: return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3: return 23;
            default: return 59;
        }
    }

    private void fill(int i) {
        List<String> texts = new ArrayList<>();
        int offset = i == 1 ? 1 : 0;
        for (int v = min(i); v <= max(i); v++) texts.add((v + offset) + UNITS[i]);
        setValues(wheels[i], texts, calendar.get(FIELDS[i]) - min(i));
    }

    @Override
    void addWheels(LinearLayout row) {
        boolean[] type = ((TimePickerBuilder) options).type;
        for (int i = 0; i < 6; i++) {
            if (!type[i]) continue;
            wheels[i] = newWheel(row);
            fill(i);
            final int field = i;
            wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> {
                if (field < 2) calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(FIELDS[field], newVal + min(field));
                if (field < 2 && wheels[2] != null) {
                    int day = Math.min(wheels[2].getValue() + 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                    calendar.set(Calendar.DAY_OF_MONTH, day);
                    fill(2);
                }
            });
        }
    }

    @Override
    void onSubmit(View v) {
        int day = wheels[2] != null ? wheels[2].getValue() + 1 : calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (wheels[i] != null && i != 2) calendar.set(FIELDS[i], wheels[i].getValue() + min(i));
        }
        // The Date passed on keeps the milliseconds the calendar held when this view was built,
        // while Android-PickerView parses its wheels through a seconds-only format, so its
        // milliseconds are 0.
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        ((TimePickerBuilder) options).listener.onTimeSelect(calendar.getTime(), v);
    }
}
