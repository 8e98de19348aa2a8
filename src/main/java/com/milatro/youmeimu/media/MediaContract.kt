/*
 * Declares the paged patient-list contract. The presenter loads one page by type and page number.
 * The view has separate callbacks for a fresh load, an appended page and the last page.
 */
package com.milatro.youmeimu.media

import android.content.Context

import com.milatro.youmeimu.creative.entity.bean.PatientBean

interface MediaContract {

    interface IPatientListPresenter {
        fun getPatientList(context: Context?, type: String?, currentPage: Int)
    }

    interface IPatientListView {
        fun getNewDataSucc(resultsBeans: MutableList<PatientBean>?)
        fun getMoreDataSucc(resultsBeans: MutableList<PatientBean>?)
        fun getDataEnd(resultsBeans: MutableList<PatientBean>?)
    }
    
}
