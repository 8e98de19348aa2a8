/*
 * Holds one video address in content; the detail screen passes the first one to its player.
 */
package com.milatro.youmeimu.zhubo.detail

data class Video(
    val content: String,
    val id: Int
)
