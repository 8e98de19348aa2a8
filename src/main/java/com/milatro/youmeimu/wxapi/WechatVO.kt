/*
 * WeChat OAuth token data: access and refresh tokens, lifetime, and user identifiers.
 */
package com.milatro.youmeimu.wxapi

data class WechatVO(
    val access_token: String,
    val expires_in: Int,
    val openid: String,
    val refresh_token: String,
    val scope: String,
    val unionid: String
)
