// Stand-in for Android-PickerView 4.x (one or two linked option wheels; confirm reports the indices)
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private List<T> items1 = Collections.emptyList();
    private List<List<T>> items2;
    private NumberPicker wheel1, wheel2;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        super(builder);
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        items1 = options1Items == null ? Collections.<T>emptyList() : options1Items;
        items2 = options2Items;
        if (wheel1 != null) {
            setValues(wheel1, texts(items1), 0);
            refreshSecond(0);
        }
    }

    private static List<String> texts(List<?> items) {
        List<String> texts = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
            }
        }
        return texts;
    }

    private void refreshSecond(int index1) {
        if (wheel2 != null) setValues(wheel2, texts(index1 < items2.size() ? items2.get(index1) : null), 0);
    }

    @Override
    void addWheels(LinearLayout row) {
        wheel1 = newWheel(row);
        setValues(wheel1, texts(items1), 0);
        if (items2 != null) {
            wheel2 = newWheel(row);
            refreshSecond(0);
            wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> refreshSecond(newVal));
        }
    }

    @Override
    void onSubmit(View v) {
        if (items1.isEmpty()) return;
        // The third index is always 0 here and at most two linked wheels are built, while
        // Android-PickerView can link a third wheel and report its index.
        int second = wheel2 == null ? 0 : wheel2.getValue();
        ((OptionsPickerBuilder) options).listener.onOptionsSelect(wheel1.getValue(), second, 0, v);
    }
}
