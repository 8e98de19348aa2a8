/*
 * One page of list results: the entries plus pageNum, pageSize, pages and total for paging.
 */
package com.milatro.youmeimu.creative.ad_company.response

import com.milatro.youmeimu.more_commend.cywa.detail.bean.CywaDetailResponse

data class AdCompanyResponse(
    val list: List<CywaDetailResponse>,
    val pageNum: Int,
    val pageSize: Int,
    val pages: Int,
    val total: Int
)
