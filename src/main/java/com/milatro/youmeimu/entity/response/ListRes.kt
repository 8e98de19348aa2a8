package com.milatro.youmeimu.entity.response

/**
 * 不带分页的通用列表响应
 */
data class ListRes<T>(var list: List<T>)
