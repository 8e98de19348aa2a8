/*
 * Sign-in payload pairing the member's account info with WeChat token data.
 */
package com.milatro.youmeimu.wxapi

import com.milatro.youmeimu.login.entity.LoginInfoBean

data class WechatBean(
    val memberInfo: LoginInfoBean,
    val wechatVO: WechatVO
)
