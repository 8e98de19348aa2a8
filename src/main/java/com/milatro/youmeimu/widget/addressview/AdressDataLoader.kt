/*
 * Loads province and city lists from bundled JSON assets once, when the object is built, so a
 * picker can show provinces next to their cities. Each province's cities are found by matching a
 * city's parent id to the province id, giving cities[i] for proviences[i].
 */
package com.milatro.youmeimu.widget.addressview

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.milatro.youmeimu.YmmApplication
import java.io.InputStreamReader

class AdressDataLoader {

    public var proviences: List<LocationBean> = listOf()
    public var cities: List<List<LocationBean>> = listOf()


    init {
        val assetMgr = YmmApplication.getInstance().assets
        // The catch below is empty, so any failure, such as a missing asset or bad JSON, leaves
        // the lists as they were, possibly both still empty.
        try {
            val pro_reader = InputStreamReader(assetMgr.open("province.json"))
            proviences=pro_reader.use { Gson().fromJson<ArrayList<LocationBean>>(JsonReader(it), object : TypeToken<ArrayList<LocationBean>>() {}.type) }

            val ct_reader = InputStreamReader(assetMgr.open("city.json"))
            val ct_list= ct_reader.use { Gson().fromJson<ArrayList<LocationBean>>(JsonReader(it), object : TypeToken<ArrayList<LocationBean>>() {}.type) }

            // This filter runs before grouping, so the dropped entry gets no city list and the two
            // lists' indices still line up.
            proviences=proviences.filter { it.area_name !="海外" }

            // one city list per province, in province order
            proviences.forEach {
                val ct_li=ct_list.filter { ct->
                    ct.area_parent_id==it.area_id
                }
                cities=cities.plusElement(ct_li)
            }
        } catch (e: Exception) {

        }
    }
}
