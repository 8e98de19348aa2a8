package com.milatro.youmeimu.entity.request

import com.brasaza.request.BaseReq

/**
 * 通用分页请求参数
 */
open class PageReq(
        var page: Int = 1,
        var limit: Int = 10
) : BaseReq()
