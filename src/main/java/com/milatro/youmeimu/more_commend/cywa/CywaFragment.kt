/*
 * Shows a paged, pull-to-refresh list of articles and fetches each page through CywaPresenter
 * using CywaContract. A pull resets page to 1, and reaching the list's end increments page and
 * asks for the next page. getCywaSucc either replaces the list (page 1) or appends to it. The page
 * field is the only state that decides how each result is applied.
 */
package com.milatro.youmeimu.more_commend.cywa

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.milatro.youmeimu.R
import com.milatro.youmeimu.base.YmmBaseFragment
import com.milatro.youmeimu.more_commend.cywa.adapter.CywaAdapter
import com.milatro.youmeimu.more_commend.cywa.detail.CywaDetailActivity
import com.milatro.youmeimu.more_commend.cywa.response.CywaResponse
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.widget.MyItemDecoration
import kotlinx.android.synthetic.main.fragment_cywa.*

@RequiresPresenter(CywaPresenter::class)
class CywaFragment : YmmBaseFragment<CywaPresenter>(), CywaContract.ICywaView {
    // Page to request next. A value of 1 makes the next result replace the list.
    private var page = 1

    private lateinit var cywaAdapter: CywaAdapter

    override fun setContentView() = R.layout.fragment_cywa

    override fun initView(view: View) {
        refreshLayout.setOnRefreshListener {
            page = 1
            getCywaList(true)
        }

        rcvCywa.layoutManager = LinearLayoutManager(mContext)
        rcvCywa.addItemDecoration(MyItemDecoration())
        cywaAdapter = CywaAdapter(null)
        rcvCywa.adapter = cywaAdapter
        // The empty view appears whenever the adapter holds no items, including before the first
        // page arrives.
        cywaAdapter.setEmptyView(View.inflate(mContext, R.layout.empty_view, null))
    }

    override fun loadData() {
        getCywaList()
    }

    private fun getCywaList(isRefresh: Boolean = false, isLoadMore: Boolean = false) {
        presenter.getCywaData(mContext, page, isRefresh, isLoadMore)
    }

    override fun setClick() {
        cywaAdapter.setOnItemClickListener { adapter, view, i ->
            CywaDetailActivity.start(mContext, cywaAdapter.data[i].id)
        }

        // page is incremented before the request so that the presenter fetches the following page.
        cywaAdapter.setOnLoadMoreListener({ ++page;getCywaList(isLoadMore = true) }, rcvCywa)
    }

    override fun getCywaSucc(cywaResponse: CywaResponse, refresh: Boolean, loadMore: Boolean) {
        // The branch depends on page, not on the flags, so the first load and a pull-to-refresh
        // both replace the data.
        if (page == 1) {
            cywaAdapter.setNewData(cywaResponse.list)
            cywaAdapter.disableLoadMoreIfNotFullPage()
            if (refresh) refreshLayout.finishRefresh(1000)
        } else {
            cywaAdapter.addData(cywaResponse.list)
            // Example: with total 12, pages of 10 and 2 give 12 items, so load-more ends. At 10
            // items it is only completed.
            if (cywaAdapter.data.size >= cywaResponse.total) cywaAdapter.loadMoreEnd()
            else
                cywaAdapter.loadMoreComplete()
        }
        showContentView()
    }

    override fun onRefresh() {

    }

}
