package com.milatro.youmeimu.more_commend.cywa.detail.bean

/**
 * One page of top-level comments (comment/getCommentList), each carrying its replies.
 */
data class CommentBean(
    val list: List<CommentDetailBean>,
    val pageNum: Int,
    val pageSize: Int,
    val pages: Int,
    val total: Int
)
