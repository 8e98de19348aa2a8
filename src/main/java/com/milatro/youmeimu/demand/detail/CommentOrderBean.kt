/*
 * Request body pairing an order id with comment text and score.
 */
package com.milatro.youmeimu.demand.detail

data class CommentOrderBean(val content: String,
                          val orderId: Int,
                          val score: Int
)
