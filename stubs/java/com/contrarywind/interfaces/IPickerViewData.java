// Stand-in for Android-PickerView 4.x (row text of a picker item)
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
