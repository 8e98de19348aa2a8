/*
 * Immutable data holder for one list item: cover URL, title, content text and integer id.
 */
package com.milatro.youmeimu.tv_media.bean

data class TvListBean(
    val coverUrl: String,
    val title: String,
    val content: String,
    val id: Int
)
