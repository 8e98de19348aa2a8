/*
 * Holds one page of TvListBean items with page number, page size, page count and total.
 */
package com.milatro.youmeimu.tv_media.bean

data class TvMediaRightBean(
    val list: List<TvListBean>,
    val pageNum: Int,
    val pageSize: Int,
    val pages: Int,
    val total: Int
)
