/*
 * One page of DspListData entries with its page number, page size, page count and total.
 */
package com.milatro.youmeimu.more_commend.dsp.response

data class DspResponse(val list: List<DspListData>, val pageNum: Int, val pageSize: Int, val pages: Int, val total: Int)
