/*
 * Request body carrying only the order id for order operations.
 */
package com.milatro.youmeimu.demand.detail

data class CommitBean(var orderId:Int)
