/*
 * Pairs a beId with a type as two read-only integers.
 */
package com.milatro.youmeimu.more_commend.cywa.detail.bean

data class DianZanBean(

    val beId: Int,
    val type: Int
)
