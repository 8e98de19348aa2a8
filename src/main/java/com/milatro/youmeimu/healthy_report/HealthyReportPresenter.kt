/*
 * Loads one day of health data for a patient by firing three service requests together and merging
 * their lists. getHealthyData stores the patient id and date, then starts the request registered
 * in onCreate under GET_HEALTHY_DATA. That request's factory reads those fields when it runs, so
 * they must be set first. The merged result goes to the activity through getHealthyDataSucc.
 */
package com.milatro.youmeimu.healthy_report

import android.content.Context
import android.os.Bundle
import com.milatro.youmeimu.entity.response.ListRes
import com.milatro.youmeimu.healthy_report.entity.bean.HealthyReportBean
import com.milatro.youmeimu.healthy_report.entity.bean.HealthyReportTotalBean
import com.milatro.youmeimu.healthy_report.entity.request.HealthyReportReq
import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.AccountManager
import com.milatro.youmeimu.utils.transform
import com.brasaza.base.BasePresenter
import com.brasaza.nucleus.presenter.Factory
import com.brasaza.response.BaseRes
import io.reactivex.Observable
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Function3

class HealthyReportPresenter : BasePresenter<HealthyReportActivity>(), HealthyReportContract.IHealthyReportPresenter {
    private val GET_HEALTHY_DATA = 0

    private var patient_id: String = ""
    private var date: String = ""


    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        val service = NetUtil.service()
        restartableFirst(GET_HEALTHY_DATA, Factory<Observable<HealthyReportTotalBean>> {
            val req = HealthyReportReq(patient_id, date)
            // Besides the patient and date, the request carries the id from AccountManager.
            req.id = AccountManager.getId()

            // zip waits for one response from each call and combines them in order. A missing data
            // or list stays null rather than becoming empty, and an error from any call fails the
            // whole result.
            Observable.zip(service.getSpo2Data(req), service.getHeartRateData(req), service.getBloodPressureData(req),
                    Function3<BaseRes<ListRes<HealthyReportBean>>, BaseRes<ListRes<HealthyReportBean>>, BaseRes<ListRes<HealthyReportBean>>, HealthyReportTotalBean> { spo2Res, hrRes, bpRes -> HealthyReportTotalBean(spo2Res.data?.list?.let { ArrayList(it) }, hrRes.data?.list?.let { ArrayList(it) }, bpRes.data?.list?.let { ArrayList(it) }) })
                    .transform(mContext)
        }, BiConsumer<HealthyReportActivity, HealthyReportTotalBean> { healthyReportActivity, healthyReportTotalBean ->
            healthyReportActivity.getHealthyDataSucc(healthyReportTotalBean.spo2List, healthyReportTotalBean.hrList, healthyReportTotalBean.bpList)
        })
    }

    override fun getHealthyData(context: Context, patient_id: String, date: String) {
        // The context is stored first so it is in place before the request starts.
        super.setContext(context)
        this.patient_id = patient_id
        this.date = date
        start(GET_HEALTHY_DATA)
    }
}
