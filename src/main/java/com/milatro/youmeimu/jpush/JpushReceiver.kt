package com.milatro.youmeimu.jpush

import cn.jpush.android.service.JPushMessageReceiver

/**
 * 自定义接收器
 */
class JpushReceiver : JPushMessageReceiver()
