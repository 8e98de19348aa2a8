/*
 * Shows a paged article list fetched through ShouCangPresenter and opens a detail screen when an
 * item is tapped. initView wires the adapter and its load-more callback, and initData requests
 * page 1. The presenter calls getArticleSucc back with each page. The single page counter decides
 * both which page is requested and whether a response replaces or extends the list.
 */
package com.milatro.youmeimu.mine.shoucang

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.milatro.youmeimu.R
import com.milatro.youmeimu.base.CommonWebActivity
import com.milatro.youmeimu.creative.attention.attention_list.AttentionListAdapter
import com.milatro.youmeimu.creative.attention.response.AttentionResponse
import com.milatro.youmeimu.more_commend.cywa.detail.CywaDetailActivity
import com.milatro.youmeimu.more_commend.dsp.dsp_detail.DspDetailActivity
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import kotlinx.android.synthetic.main.activity_shoucang.*

@RequiresPresenter(ShouCangPresenter::class)
class ShouCangActivity : BaseActivity<ShouCangPresenter>() {

    // One-based number of the most recent page requested; getArticleSucc reads it to choose
    // replace or append, so it must be set before the matching request.
    private var page = 1
    private lateinit var articalAdapter: AttentionListAdapter

    override fun getResId() = R.layout.activity_shoucang

    override fun initView() {
        rcvAttentionList.layoutManager = LinearLayoutManager(this)
        // The adapter starts with no data; the first response supplies it through setNewData.
        articalAdapter = AttentionListAdapter(null)
        rcvAttentionList.adapter = articalAdapter
        // Runs when the list is scrolled to its end, advancing page before asking for it, so the
        // response is handled as a later page.
        articalAdapter.setOnLoadMoreListener({
            page++
            presenter.getArticleList(this@ShouCangActivity, page)
        }, rcvAttentionList)

        // Shown by the adapter whenever its data list is empty, including when page 1 comes back
        // empty.
        articalAdapter.setEmptyView(View.inflate(this,R.layout.empty_view, null))
    }

    override fun initData() {
        presenter.getArticleList(this, page)

    }

    override fun setClick() {
        articalAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val bean = articalAdapter.data[position]
            // Only the first matching branch runs, so type 4 takes priority over source: an item
            // with type 4 and source 1 opens DspDetailActivity. Items matching no branch do
            // nothing on tap.
            when {
                bean.type == 4 -> DspDetailActivity.start(this, bean.id)
                bean.source == 1 -> CommonWebActivity.start(this, bean.content, "详情")
                bean.source == 2 -> CywaDetailActivity.start(this, bean.id)
            }
        }
    }

    fun getArticleSucc(data: AttentionResponse?) {
        // Page 1 replaces whatever is shown. disableLoadMoreIfNotFullPage turns load-more off when
        // the first page does not fill the screen.
        when (page) {
            1 -> {
                articalAdapter.setNewData(data?.list)
                articalAdapter.disableLoadMoreIfNotFullPage()
            }
            else -> {
                data?.list?.let {
                    articalAdapter.addData(it)
                }
                when {
                    // With total 25 and pages of 10, the third append brings the size to 25 and
                    // ends loading; at 20, loadMoreComplete lets the next page be requested.
                    articalAdapter.data.size >= data?.total!! -> articalAdapter.loadMoreEnd()
                    else -> articalAdapter.loadMoreComplete()
                }
            }
        }
        showContentView()
    }

    override fun setTitle() = "我的收藏"

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ShouCangActivity::class.java))
        }
    }

    override fun onRefresh() {
    }
}
