package com.milatro.youmeimu.event

/**
 * 登录成功消息事件
 */
class LoginSuccEvent
