/*
 * A page of CywaListData entries plus paging counts and overall total.
 */
package com.milatro.youmeimu.more_commend.cywa.response

data class CywaResponse(
    val list: List<CywaListData>,
    val pageNum: Int,
    val pageSize: Int,
    val pages: Int,
    val total: Int
)
