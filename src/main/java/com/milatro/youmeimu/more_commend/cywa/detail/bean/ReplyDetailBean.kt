package com.milatro.youmeimu.more_commend.cywa.detail.bean

/**
 * A reply under the top-level comment commentId, as listed and as returned by reply.
 */
data class ReplyDetailBean(
    val id: Int,
    val commentId: Int,
    val userId: Int,
    val nickName: String,
    val headUrl: String,
    val content: String,
    val createTime: String
)
