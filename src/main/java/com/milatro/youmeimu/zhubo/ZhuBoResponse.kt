/*
 * One page of list results plus paging totals from the list request.
 */
package com.milatro.youmeimu.zhubo

data class ZhuBoResponse(
    val list: List<ZhuBoBean>,
    val pageNum: Int,
    val pageSize: Int,
    val pages: Int,
    val total: Int
)
