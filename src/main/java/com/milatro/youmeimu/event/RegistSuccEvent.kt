package com.milatro.youmeimu.event

/**
 * 注册成功消息事件
 */
class RegistSuccEvent
