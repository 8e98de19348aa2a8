/*
 * Shows a paged, pull-to-refresh list of articles and asks ChfaPresenter for each page. A pull
 * resets page to 1, and reaching the list's end increments page and requests the next one.
 * getPmsjSucc then either replaces the list (page 1) or appends to it. The page field here is the
 * only record of what has been loaded, and it decides how each result is applied.
 */
package com.milatro.youmeimu.more_commend.chfa

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.milatro.youmeimu.R
import com.milatro.youmeimu.more_commend.cywa.adapter.CywaAdapter
import com.milatro.youmeimu.more_commend.cywa.detail.CywaDetailActivity
import com.milatro.youmeimu.more_commend.cywa.response.CywaResponse
import com.brasaza.base.BaseFragment
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.widget.MyItemDecoration
import kotlinx.android.synthetic.main.fragment_pmsj.*

@RequiresPresenter(ChfaPresenter::class)
class ChfaFragment : BaseFragment<ChfaPresenter>() {
    // Page to request next. A value of 1 means the next result replaces the list instead of
    // extending it.
    private var page = 1

    private lateinit var cywaAdapter: CywaAdapter

    override fun setContentView() = R.layout.fragment_pmsj

    override fun initView(view: View) {
        refreshLayout.setOnRefreshListener {
            page = 1
            getList(true)
        }

        rcvPmsj.layoutManager = LinearLayoutManager(mContext)
        rcvPmsj.addItemDecoration(MyItemDecoration())
        cywaAdapter = CywaAdapter(null)
        rcvPmsj.adapter = cywaAdapter
        cywaAdapter.setEmptyView(View.inflate(mContext, R.layout.empty_view, null))
    }

    override fun loadData() {
        getList()
    }

    private fun getList(isRefresh: Boolean = false, isLoadMore: Boolean = false) {
        presenter.getPmsjData(mContext, page, isRefresh, isLoadMore)
    }

    override fun setClick() {
        cywaAdapter.setOnItemClickListener { adapter, view, i ->
            CywaDetailActivity.start(mContext, cywaAdapter.data[i].id)
        }

        // page is incremented before the request so that the presenter fetches the following page
        // rather than reloading the current one.
        cywaAdapter.setOnLoadMoreListener({ ++page;getList(isLoadMore = true) }, rcvPmsj)
    }

    fun getPmsjSucc(cywaResponse: CywaResponse, refresh: Boolean, loadMore: Boolean) {
        // The branch depends on page, not on the flags, so the first load and a pull-to-refresh
        // both replace the data.
        if (page == 1) {
            cywaAdapter.setNewData(cywaResponse.list)
            cywaAdapter.disableLoadMoreIfNotFullPage()
            if (refresh) refreshLayout.finishRefresh(1000)
        } else {
            cywaAdapter.addData(cywaResponse.list)
            // Example: with total 25, pages of 10, 10 and 5 bring the size to 25, so load-more is
            // ended. At 20 items it is only marked complete and can fire again.
            if (cywaAdapter.data.size >= cywaResponse.total) cywaAdapter.loadMoreEnd()
            else
                cywaAdapter.loadMoreComplete()
        }
        showContentView()
    }

    override fun onRefresh() {

    }

}
