/*
 * Fetches one page of articles for CywaFragment and passes it back with the caller's refresh and
 * load-more flags. getCywaData stores the page and flags in fields and then starts the restartable
 * registered in onCreate, whose factory and callback read those fields.
 */
package com.milatro.youmeimu.more_commend.cywa

import android.content.Context
import android.os.Bundle
import com.milatro.youmeimu.more_commend.cywa.response.CywaResponse
import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.transformFilter
import com.brasaza.base.BasePresenter
import com.brasaza.response.BaseRes
import io.reactivex.functions.BiConsumer

class CywaPresenter : BasePresenter<CywaFragment>(), CywaContract.ICywaPresenter {
    private val GET_WORKBENCH_DATA: Int = 0
    private var page: Int = 1
    private var isRefresh: Boolean = false
    private var isLoadMore: Boolean = false

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        restartableFirst(GET_WORKBENCH_DATA,
                { NetUtil.service().getArticleList(page).transformFilter(mContext) },
                BiConsumer<CywaFragment, BaseRes<CywaResponse>>
                { fragment, res -> fragment.getCywaSucc(res.data!!, isRefresh, isLoadMore) })
    }

    override fun getCywaData(context: Context, page: Int, isRefresh: Boolean, isLoadMore: Boolean) {
        setContext(context)
        // These fields must be set before start, because the factory lambda reads page when start
        // runs. The callback reads the flags later, when the result arrives.
        this.page = page
        this.isRefresh = isRefresh
        this.isLoadMore = isLoadMore
        start(GET_WORKBENCH_DATA)
    }

}
