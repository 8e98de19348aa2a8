/*
 * Fetches one page of articles for ChfaFragment and passes the response back along with the
 * caller's refresh and load-more flags. getPmsjData stores the page and flags in fields and then
 * starts the restartable registered in onCreate, whose factory lambda reads those fields.
 */
package com.milatro.youmeimu.more_commend.chfa

import android.content.Context
import android.os.Bundle
import com.milatro.youmeimu.more_commend.cywa.response.CywaResponse
import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.transformFilter
import com.brasaza.base.BasePresenter
import com.brasaza.response.BaseRes
import io.reactivex.functions.BiConsumer

class ChfaPresenter : BasePresenter<ChfaFragment>() {
    private val GET_WORKBENCH_DATA: Int = 0
    private var page: Int = 1
    private var isRefresh: Boolean = false
    private var isLoadMore: Boolean = false

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // restartableFirst takes only the first emission and delivers it to the attached fragment,
        // so each start produces one callback.
        restartableFirst(GET_WORKBENCH_DATA,
                { NetUtil.service().getArticleList(page, 0, 3).transformFilter(mContext) },
                BiConsumer<ChfaFragment, BaseRes<CywaResponse>>
                { fragment, res -> fragment.getPmsjSucc(res.data!!, isRefresh, isLoadMore) })
    }

    fun getPmsjData(context: Context, page: Int, isRefresh: Boolean, isLoadMore: Boolean) {
        setContext(context)
        this.page = page
        this.isRefresh = isRefresh
        this.isLoadMore = isLoadMore
        start(GET_WORKBENCH_DATA)
    }

}
