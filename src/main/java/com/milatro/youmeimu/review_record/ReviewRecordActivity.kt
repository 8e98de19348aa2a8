/*
 * Shows a paged, pull-to-refresh list of review records: it asks the presenter for a page, and the
 * presenter answers through one of three callbacks chosen by the returned page number. Refresh
 * resets the page counter to 1, and load-more pre-increments it.
 */
package com.milatro.youmeimu.review_record

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.milatro.youmeimu.R
import com.milatro.youmeimu.creative.entity.bean.ReviewBean
import com.milatro.youmeimu.review_record.adapter.ReviewRecordAdapter
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import kotlinx.android.synthetic.main.activity_review_record.*

@RequiresPresenter(ReviewRecordPresenter::class)
class ReviewRecordActivity : BaseActivity<ReviewRecordPresenter>(), ReviewRecordContract.IReviewRecordView {
    private lateinit var reviewAdapter: ReviewRecordAdapter
    private var type = ""
    private var page = 1
    override fun initView() {
        rcvRecord.layoutManager = LinearLayoutManager(this)
        reviewAdapter = ReviewRecordAdapter(null)
        rcvRecord.adapter = reviewAdapter
        reviewAdapter.setEmptyView(View.inflate(this, R.layout.empty_view, null))
        reviewAdapter.setOnLoadMoreListener({
            // Pre-incremented so the counter already holds the page being requested, e.g. 1
            // becomes 2.
            presenter.getReviewList(this, type, ++page)
        }, rcvRecord)
        refreshLayout.setOnRefreshListener {
            // Reset first so the reply reports page 1 and replaces the list instead of appending.
            page = 1
            presenter.getReviewList(this, type, page)
        }
    }

    override fun onRefresh() {
        // Reloads whatever page the counter holds, which may not be the first.
        presenter.getReviewList(this, type, page)
    }


    override fun initData() {
        presenter.getReviewList(this, type, page)
    }

    override fun getNewDataSucc(list: List<ReviewBean>?) {

        reviewAdapter.setNewData(list)
        reviewAdapter.disableLoadMoreIfNotFullPage(rcvRecord)
        // Ends the refresh animation after a 1000 ms delay.
        refreshLayout.finishRefresh(1000)
        showContentView()
    }


    override fun getDataEnd(list: List<ReviewBean>?) {
        // On a null list neither the data nor the load-more state changes.
        list?.let {
            reviewAdapter.addData(it)
            // Signals no further pages, so load-more stops firing.
            reviewAdapter.loadMoreEnd()
        }
    }

    override fun getMoreDataSucc(list: List<ReviewBean>?) {
        list?.let {
            reviewAdapter.addData(it)
            reviewAdapter.loadMoreComplete()
        }
    }

    override fun getResId(): Int {
        return R.layout.activity_review_record
    }

    override fun setTitle(): String {
        return "复诊记录"
    }

    override fun setClick() {
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ReviewRecordActivity::class.java)
            context.startActivity(intent)
        }
    }
}
