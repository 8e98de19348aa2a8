/*
 * Holds one reading as five strings: time, hr, spo2, sbp and dbp.
 */
package com.milatro.youmeimu.healthy_report.entity.bean

data class HealthyReportBean (
    var time: String,
    var hr: String,
    var spo2: String,
    var sbp: String,
    var dbp: String
)
