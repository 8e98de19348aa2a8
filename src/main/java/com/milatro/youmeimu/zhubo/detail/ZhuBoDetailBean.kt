/*
 * Detail record for one entry; images and videos may be null, and every other field is non-null.
 */
package com.milatro.youmeimu.zhubo.detail

data class ZhuBoDetailBean(
    val address: String,
    val coverUrl: String,
    val content: String,
    val id: Int,
    val images: List<Image>?,
    val name: String,
    val phone: String,
    val publishUserId: Int,
    val types: List<Type>,
    val videos: List<Video>?,
    val fans: Int
)
