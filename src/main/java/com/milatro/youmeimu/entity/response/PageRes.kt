package com.milatro.youmeimu.entity.response

import com.milatro.youmeimu.entity.bean.PaginationBean

/**
 * 通用分页列表响应
 */
data class PageRes<T>(var list: List<T>,
                      var pagination: PaginationBean)
