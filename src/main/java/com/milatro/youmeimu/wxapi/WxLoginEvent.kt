/*
 * EventBus message carrying a WeChat auth code whose account has no phone number yet.
 */
package com.milatro.youmeimu.wxapi

data class WxLoginEvent(
    var code:String
)
