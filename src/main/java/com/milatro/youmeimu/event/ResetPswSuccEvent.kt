package com.milatro.youmeimu.event

/**
 * 重置密码消息事件
 */
class ResetPswSuccEvent
