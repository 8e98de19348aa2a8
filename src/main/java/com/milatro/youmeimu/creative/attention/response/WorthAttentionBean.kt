/*
 * Pairs a list of AttentionListBean items with pageNum, pageSize, pages and total.
 */
package com.milatro.youmeimu.creative.attention.response

data class WorthAttentionBean(
    val list: List<AttentionListBean>,
    val pageNum: Int,
    val pageSize: Int,
    val pages: Int,
    val total: Int
)
