/*
 * Pairs a text content with an id, stored in the types list of ZhuBoDetailBean.
 */
package com.milatro.youmeimu.zhubo.detail

data class Type(
    val content: String,
    val id: Int
)
