package com.milatro.youmeimu.demand.detail

import com.milatro.youmeimu.mine.entity.bean.UserInfoBean

/**
 * Response shape of an order; urls, acceptUserInfo and endTime may be absent, so callers must
 * handle null.
 */
data class OrderDetailBean(
        val content: String,
        val createTime: String,
        val detail: String,
        val id: Int,
        val orderCode: String,
        val orderType: Int,
        val price: Int,
        val state: Int,
        val title: String,
        val urls: List<String>?,
        val userId: Int,
        val acceptUserInfo: UserInfoBean?,
        val endTime: String?
)
