/*
 * Bundles patient and review lists; total is a String, so numeric use needs parsing.
 */
package com.milatro.youmeimu.creative.entity.response

import com.milatro.youmeimu.creative.entity.bean.PatientBean
import com.milatro.youmeimu.creative.entity.bean.ReviewBean

data class CreativeResponse(
    val patient: List<PatientBean>,
    val review: List<ReviewBean>,
    val total: String
)
