/*
 * Declares the view callback that receives a loaded CywaResponse page, and the presenter request
 * for a page with refresh and load-more flags.
 */
package com.milatro.youmeimu.more_commend.pmsj

import android.content.Context

import com.milatro.youmeimu.more_commend.cywa.response.CywaResponse

interface PmsjContract {
    interface IPmsjView {
        fun getPmsjSucc(cywaResponse: CywaResponse, refresh: Boolean, loadMore: Boolean)
    }

    interface IPmsjPresenter {
        fun getPmsjData(context: Context, page: Int, isRefresh: Boolean, isLoadMore: Boolean)
    }
}
