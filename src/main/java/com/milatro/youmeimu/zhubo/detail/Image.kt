/*
 * Holds one image address in content, which the detail screen loads into thumbnails and the
 * previewer.
 */
package com.milatro.youmeimu.zhubo.detail

data class Image(
    val content: String,
    val id: Int
)
