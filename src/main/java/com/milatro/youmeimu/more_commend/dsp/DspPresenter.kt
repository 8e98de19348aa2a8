/*
 * Fetches one page of the Dsp list and hands it to DspFragment. getDspData stores the page and
 * flags in fields, then starts the restartable request, whose factory reads the page and whose
 * callback passes the flags back.
 */
package com.milatro.youmeimu.more_commend.dsp

import android.content.Context
import android.os.Bundle

import com.milatro.youmeimu.more_commend.dsp.response.DspResponse
import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.transformFilter
import com.brasaza.base.BasePresenter
import com.brasaza.nucleus.presenter.Factory
import com.brasaza.response.BaseRes

import io.reactivex.functions.BiConsumer

class DspPresenter : BasePresenter<DspFragment>() {

    private val GET_WORKBENCH_DATA: Int = 0
    private var page: Int = 1
    private var isRefresh: Boolean = false
    private var isLoadMore: Boolean = false

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // The factory reads the fields only when start runs, so getDspData sets them first;
        // res.data is asserted non-null, so a reply without data throws.
        restartableFirst(GET_WORKBENCH_DATA, Factory {
            NetUtil.service().getDspList(page).transformFilter(mContext)
        }, BiConsumer { dspFragment: DspFragment, res: BaseRes<DspResponse> -> dspFragment.getDspDataSucc(res.data!!, isRefresh, isLoadMore) })
    }

    fun getDspData(context: Context, page: Int, isRefresh: Boolean, isLoadMore: Boolean) {
        setContext(context)
        this.page = page
        this.isRefresh = isRefresh
        this.isLoadMore = isLoadMore
        start(GET_WORKBENCH_DATA)
    }
}
