/*
 * Pairs the presenter call that fetches a page of articles with the view callback that receives
 * that page and the caller's flags.
 */
package com.milatro.youmeimu.more_commend.cywa

import android.content.Context
import com.milatro.youmeimu.more_commend.cywa.response.CywaResponse

interface CywaContract {
    interface ICywaPresenter {
        fun getCywaData(context: Context, page: Int, isRefresh: Boolean, isLoadMore: Boolean)
    }

    interface ICywaView {
        fun getCywaSucc(cywaResponse: CywaResponse, refresh: Boolean, loadMore: Boolean)
    }
}
