/*
 * Pairs a list of ArticleBean items with pageNum, pageSize, pages and total.
 */
package com.milatro.youmeimu.creative.attention.response

data class AttentionResponse(
    val list: List<ArticleBean>,
    val pageNum: Int,
    val pageSize: Int,
    val pages: Int,
    val total: Int
)
