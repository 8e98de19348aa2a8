/*
 * Pairs a patient-list fetch by keyword and page with three view callbacks: one for the first
 * page, one for a middle page and one for the last page.
 */
package com.milatro.youmeimu.unusual_patient

import android.content.Context

import com.milatro.youmeimu.creative.entity.bean.PatientBean

interface UnusualPatientContract {
    interface IUnusualPatientView {
        fun getNewDataSucc(list: List<PatientBean>?)
        fun getMoreDataSucc(list: List<PatientBean>?)
        fun getDataEnd(list: List<PatientBean>?)
    }

    interface IUnusualPatientPresenter {
        fun getPatientList(context: Context, type: String, page: Int)
    }
}
