/*
 * Immutable record for one list entry: cover image, id, name, fan count.
 */
package com.milatro.youmeimu.zhubo

data class ZhuBoBean(
    val coverUrl: String,
    val id: Int,
    val name: String,
    val fans: Int
)
