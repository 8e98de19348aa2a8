/*
 * Declares the healthy report screen's result callback and the request its presenter serves.
 */
package com.milatro.youmeimu.healthy_report

import android.content.Context
import com.milatro.youmeimu.healthy_report.entity.bean.HealthyReportBean

interface HealthyReportContract {
    interface IHealthyReportView {
        /**
         * Lists arrive in blood oxygen, heart rate, blood pressure order, and any of them may be
         * null.
         */
        fun getHealthyDataSucc(spo2List: java.util.ArrayList<HealthyReportBean>?, hrList: java.util.ArrayList<HealthyReportBean>?, bpList: java.util.ArrayList<HealthyReportBean>?)
    }

    interface IHealthyReportPresenter {
        fun getHealthyData(context: Context, patient_id: String, date: String)
    }
}
