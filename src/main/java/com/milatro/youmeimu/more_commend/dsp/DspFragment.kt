/*
 * Shows a two-column staggered grid filled page by page through DspPresenter. The fragment owns
 * the page counter: pull-to-refresh resets it to 1, load-more increments it, and each change sends
 * a request. Replies arrive in getDspDataSucc, which replaces the list for page 1 and appends
 * otherwise.
 */
package com.milatro.youmeimu.more_commend.dsp

import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View

import com.milatro.youmeimu.R
import com.milatro.youmeimu.base.YmmBaseFragment
import com.milatro.youmeimu.more_commend.dsp.adapter.DspAdapter
import com.milatro.youmeimu.more_commend.dsp.dsp_detail.DspDetailActivity
import com.milatro.youmeimu.more_commend.dsp.response.DspResponse
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.widget.StaggeredGridListItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_dsp.*

@RequiresPresenter(DspPresenter::class)
class DspFragment : YmmBaseFragment<DspPresenter>() {
    private lateinit var dspAdapter: DspAdapter

    // The page sent to the presenter; getDspDataSucc also reads it to choose between replacing and
    // appending, so it must be set before each request.
    private var page = 1

    override fun setContentView(): Int = R.layout.fragment_dsp

    override fun onRefresh() {

    }

    override fun initView(view: View) {
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                getDspList(isRefresh = true)
            }

        })
        rcvDsp.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rcvDsp.addItemDecoration(StaggeredGridListItemDecoration())
        dspAdapter = DspAdapter(null)
        rcvDsp.adapter = dspAdapter
        dspAdapter.emptyView = View.inflate(mContext, R.layout.empty_view, null)
    }

    override fun loadData() {
        getDspList()
        showContentView()
    }

    private fun getDspList(isRefresh: Boolean = false, isLoadMore: Boolean = false) {
        presenter.getDspData(mContext, page, isRefresh, isLoadMore)
    }

    override fun setClick() {
        dspAdapter.setOnItemClickListener { _, _, position ->
            DspDetailActivity.start(mContext, dspAdapter.data[position].id)
        }
        // Page is bumped before the request so the reply gets appended; after page 1, the next
        // scroll asks for page 2.
        dspAdapter.setOnLoadMoreListener({
            ++page
            getDspList(isLoadMore = true)
        }, rcvDsp)
    }

    fun getDspDataSucc(dspResponse: DspResponse, refresh: Boolean, loadMore: Boolean) {
        if (page == 1) {
            dspAdapter.setNewData(dspResponse.list)
            // Turns off load-more when the first page doesn't fill the screen.
            dspAdapter.disableLoadMoreIfNotFullPage()
            if (refresh)
                refreshLayout.finishRefresh(1000)
        } else {
            dspAdapter.addData(dspResponse.list)
            // Ends paging once every row is shown: with a total of 45 and 20 rows per page, page 3
            // brings the count to 45.
            if (dspAdapter.data.size >= dspResponse.total) {
                dspAdapter.loadMoreEnd()
            } else {
                dspAdapter.loadMoreComplete()
            }
        }
        showContentView()
    }
}
