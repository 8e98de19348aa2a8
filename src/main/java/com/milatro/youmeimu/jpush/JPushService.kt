/*
 * Extends JPush's JCommonService as its own class, adding no behavior.
 */
package com.milatro.youmeimu.jpush

import cn.jpush.android.service.JCommonService

class JPushService : JCommonService()
