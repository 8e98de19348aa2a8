/*
 * A region row with its id, name and parent id; pickers display its name.
 */
package com.milatro.youmeimu.widget.addressview

import com.contrarywind.interfaces.IPickerViewData

class LocationBean(
    var area_id: Int,
    var area_name: String,
    var area_parent_id: Int
):IPickerViewData {
    override fun getPickerViewText(): String {
        return area_name
    }
}
