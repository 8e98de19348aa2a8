/*
 * Immutable detail record for one item with author nickname, avatar URL and creation time; only
 * introduce and urls may be null.
 */
package com.milatro.youmeimu.tv_media.tv_media_detail

data class MediaDetailBean(
    val content: String,
    val coverUrl: String,
    val createTime: String,
    val headUrl: String,
    val id: Int,
    val nickName: String,
    val introduce: String?,
    val title: String,
    val urls: List<String>?,
    val userId: Int
)
