/*
 * Request body that carries a patient_id and a date, and extends BaseReq.
 */
package com.milatro.youmeimu.healthy_report.entity.request

import com.brasaza.request.BaseReq

data class HealthyReportReq (var patient_id: String,
                             var date: String): BaseReq()
