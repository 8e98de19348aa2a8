/*
 * Immutable review record tying one patient to one doctor; status is a raw Int, and time and
 * timestamps stay unparsed strings.
 */
package com.milatro.youmeimu.creative.entity.bean

data class ReviewBean(
    val id: String,
    val patient_id: String,
    val patient_name: String,
    val doctor_id: String,
    val doctor_name: String,
    val time: String,
    val title: String,
    val remark: String,
    val status: Int,
    val created_at: String,
    val updated_at: String
)
