/*
 * Immutable demand record; state and orderType are raw integers, price a Double.
 */
package com.milatro.youmeimu.demand

data class DemandBean(
    val createTime: String,
    val id: Int,
    val orderType: Int,
    val price: Double,
    val state: Int,
    val title: String
)
