/*
 * Paging wrapper for the demand list response. The shown code reads only list.
 */
package com.milatro.youmeimu.demand

data class DemandResp(
    val list: List<DemandBean>,
    val pageNum: Int,
    val pageSize: Int,
    val pages: Int,
    val total: Int
)
