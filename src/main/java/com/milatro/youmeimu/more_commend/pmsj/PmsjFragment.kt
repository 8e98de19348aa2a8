/*
 * Shows a paged article list, sends page requests to PmsjPresenter and renders replies in
 * getPmsjSucc. The page field is shared state. Pull-to-refresh resets it to 1 and load-more
 * increments it. getPmsjSucc reads it to choose between replacing and appending the data.
 * cywaAdapter is created in initView, so setClick and getPmsjSucc need initView to have run first.
 */
package com.milatro.youmeimu.more_commend.pmsj

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.milatro.youmeimu.R
import com.milatro.youmeimu.base.YmmBaseFragment
import com.milatro.youmeimu.more_commend.cywa.adapter.CywaAdapter
import com.milatro.youmeimu.more_commend.cywa.detail.CywaDetailActivity
import com.milatro.youmeimu.more_commend.cywa.response.CywaResponse
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.widget.MyItemDecoration
import kotlinx.android.synthetic.main.fragment_pmsj.*

/**
 *
 * 文章列表
 *
 **/
@RequiresPresenter(PmsjPresenter::class)
class PmsjFragment : YmmBaseFragment<PmsjPresenter>(), PmsjContract.IPmsjView {
    // 1-based page sent with each request; it is read again when the reply arrives, not taken from
    // the reply.
    private var page = 1

    override fun setContentView(): Int {
        return R.layout.fragment_pmsj
    }

    override fun initView(view: View) {
        refreshLayout.setOnRefreshListener {
            // Resetting to 1 makes getPmsjSucc replace the list instead of appending to it.
            page = 1
            getList(true, false)
        }
        rcvPmsj.layoutManager = LinearLayoutManager(mContext)
        rcvPmsj.addItemDecoration(MyItemDecoration())
        cywaAdapter = CywaAdapter(null)
        rcvPmsj.adapter = cywaAdapter
        // The empty view appears while the adapter holds no items.
        cywaAdapter.setEmptyView(View.inflate(mContext, R.layout.empty_view, null))
    }

    override fun loadData() {
        getList()
    }

    override fun onRefresh() {

    }

    private lateinit var cywaAdapter: CywaAdapter
    private fun getList(isRefresh: Boolean = false, isLoadMore: Boolean = false) {
        presenter.getPmsjData(mContext, page, isRefresh, isLoadMore)
    }

    override fun setClick() {
        cywaAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, i ->
            CywaDetailActivity.start(mContext, cywaAdapter.data[i].id)
        }

        cywaAdapter.setOnLoadMoreListener({
            // Incremented before the request, so getPmsjSucc sees a page above 1 and appends.
            ++page
            getList(false, true)
        }, rcvPmsj)
    }

    override fun getPmsjSucc(cywaResponse: CywaResponse, refresh: Boolean, loadMore: Boolean) {
        // After a refresh the page is 1 and the list is replaced; after two load-mores the page is
        // 3 and the results are appended.
        if (page == 1) {
            cywaAdapter.setNewData(cywaResponse.list)
            // Turns load-more off when the first page does not fill the screen.
            cywaAdapter.disableLoadMoreIfNotFullPage()
            if (refresh) {
                refreshLayout.finishRefresh(1000)
            }
        } else {
            cywaAdapter.addData(cywaResponse.list)
            // With a total of 25, pages of 10 reach 20 and keep loading open; the third page
            // reaches 25 and ends it.
            if (cywaAdapter.data.size >= cywaResponse.total) {
                cywaAdapter.loadMoreEnd()
            } else {
                cywaAdapter.loadMoreComplete()
            }
        }
        showContentView()
    }
}
