package com.milatro.youmeimu.creative.attention.response

/**
 * 名称：值得一看列表
 */
data class AttentionListBean(
    val articleId: Int,
    val coverUrl: String,
    val createTime: String,
    val detail: String,
    val headUrl: String,
    val nickName: String,
    val title: String,
    val userId: Int,
    var hasAttention:Boolean
)
