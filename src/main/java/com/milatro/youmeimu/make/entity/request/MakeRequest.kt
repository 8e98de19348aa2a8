/*
 * Request payload that adds a mutable member id to BaseReq.
 */
package com.milatro.youmeimu.make.entity.request

import com.brasaza.request.BaseReq

data class MakeRequest (
        var memberId: String
) : BaseReq()
