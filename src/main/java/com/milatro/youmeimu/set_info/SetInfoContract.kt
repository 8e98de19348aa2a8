/*
 * Pairs the set-info screen with its presenter: the activity calls the presenter methods with its
 * Context and implements the view callbacks for hospital lists, office lists, registration success
 * and warnings.
 */
package com.milatro.youmeimu.set_info

import android.content.Context
import android.text.Editable
import com.milatro.youmeimu.entity.bean.NameIdBean

interface SetInfoContract {
    interface ISetInfoPresenter{
        /**
         * The hospital and office ids arrive as strings, using "-1" for unpicked and "0" for no
         * office.
         */
        fun regist(context: Context, name:String, phoneNumber: String, smsCode:String, psw: Editable?, pswAgain: Editable?,identity:String,selectedHospitalId:String,selectedOfficeId:String)
        fun getOfficeList(context: Context, id: String)
        fun getHospitalList(context: Context)
    }
    interface ISetInfoView{
        fun getOfficeListSucc(list: List<NameIdBean>)
        fun registSucc(phoneNumber: String, psw: String)
        fun getHospitalSucc(list: List<NameIdBean>)
        fun showWarningToast(toast: String)
    }
}
