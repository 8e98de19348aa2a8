package com.milatro.youmeimu.more_commend.cywa.detail.bean

/**
 * A top-level comment, as listed and as returned by addComment; id is sent as a reply's parentId.
 * replyList is a var so CommentExpandAdapter can add a reply just posted.
 */
data class CommentDetailBean(
    val id: Int,
    val userId: Int,
    val nickName: String?,
    val headUrl: String,
    val content: String,
    val createTime: String,
    var replyList: MutableList<ReplyDetailBean>?
)
