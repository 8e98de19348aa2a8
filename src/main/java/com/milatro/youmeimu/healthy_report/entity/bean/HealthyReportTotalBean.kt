/*
 * Groups three nullable lists of HealthyReportBean: spo2List, hrList and bpList.
 */
package com.milatro.youmeimu.healthy_report.entity.bean

data class HealthyReportTotalBean (
    var spo2List: ArrayList<HealthyReportBean>?,
    var hrList: ArrayList<HealthyReportBean>?,
    var bpList: ArrayList<HealthyReportBean>?
)
