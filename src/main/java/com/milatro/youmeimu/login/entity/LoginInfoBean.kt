package com.milatro.youmeimu.login.entity

/**
 * description: 登录响应
 */
data class LoginInfoBean(
        val headUrl: String,
        var id: String,
        var nickName: String,
        var phone: String,
        var wechatId: String,
        var type: Int? = null
)
