/*
 * Pairs three view callbacks with the presenter's single fetch call. Each response reaches exactly
 * one callback: the first page, the last page, or a page in between.
 */
package com.milatro.youmeimu.my_device

import android.content.Context

import com.milatro.youmeimu.creative.entity.bean.PatientBean

interface MyDeviceContract {

    interface IMyDeviceView{
        fun getNewDataSucc(content: List<PatientBean>?)

        fun getDataEnd(content: List<PatientBean>?)

        fun getMoreDataSucc(content: List<PatientBean>?)
    }

    interface IMyDevicePresenter{
        fun getMyDeviceList(context: Context,type:String,page:Int)
    }

}
