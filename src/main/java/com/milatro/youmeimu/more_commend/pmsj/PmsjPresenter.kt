/*
 * Loads a page of type-2 articles through NetUtil and hands the result to PmsjFragment.
 * getPmsjData stores the page and flags in fields, then starts the request registered in onCreate.
 * That request reads those fields, so they must be set before start. The flags go back to the view
 * unchanged.
 */
package com.milatro.youmeimu.more_commend.pmsj

import android.content.Context
import android.os.Bundle

import com.milatro.youmeimu.more_commend.cywa.response.CywaResponse
import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.transformFilter
import com.brasaza.base.BasePresenter
import com.brasaza.response.BaseRes

class PmsjPresenter : BasePresenter<PmsjFragment>(), PmsjContract.IPmsjPresenter {


    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // The factory reads page when it is started, not when it is registered, so each start uses
        // the latest page.
        restartableFirst(GET_WORKBENCH_DATA, {
            NetUtil.service().getArticleList(page, type = 2).transformFilter(mContext)
        },
            { fragment, res: BaseRes<CywaResponse> ->
                fragment.getPmsjSucc(res.data!!, isRefresh, isLoadMore)
            })
    }

    override fun getPmsjData(context: Context, page: Int, isRefresh: Boolean, isLoadMore: Boolean) {
        setContext(context)
        this.page = page
        this.isRefresh = isRefresh
        this.isLoadMore = isLoadMore
        start(GET_WORKBENCH_DATA)
    }

    private var page = 1
    private var isLoadMore = false
    private var isRefresh = false
    /**
     * Id that links start() to the request registered in onCreate.
     */
    private val GET_WORKBENCH_DATA: Int = 0
}
