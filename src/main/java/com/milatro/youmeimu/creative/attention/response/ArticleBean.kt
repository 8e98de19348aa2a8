/*
 * Read-only data holder for one article, with numeric ids, cover and link URLs, author display
 * fields and text.
 */
package com.milatro.youmeimu.creative.attention.response

data class ArticleBean(
    val articleId: Int,
    val coverUrl: String,
    val url: String,
    val createTime: String,
    val detail: String,
    val headUrl: String,
    val nickName: String,
    val reprint: String,
    val title: String,
    val userId: Int,
    val id: Int,
    val type: Int,
    val source: Int,
    val content: String,
)
