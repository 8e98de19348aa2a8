/*
 * One entry of the followed-users list response. Only hasAttention is mutable; the list screen
 * sets it and flips it locally.
 */
package com.milatro.youmeimu.mine.attention_list

data class AttentionPeopleDefaultBean(
        val followCount: Int,
        val headUrl: String,
        val introduce: String,
        val nickName: String,
        val articleId: Int,
        val coverUrl: String,
        val createTime: String,
        val detail: String,
        val title: String,
        val userId: Int,
        var hasAttention: Boolean = true)
