package com.milatro.youmeimu.creative

/**
 * 首页下拉刷新事件，index为当前选中的tab
 */
data class HomeRefreshEvent(var index: Int)
