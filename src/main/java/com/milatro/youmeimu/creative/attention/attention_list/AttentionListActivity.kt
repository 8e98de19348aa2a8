/*
 * Shows a screen with a horizontal header list of users to follow above a paged vertical list of
 * articles, both filled through AttentionListPresenter. initView builds the two adapters and nests
 * the header list inside the article list. initData starts both requests, and the presenter
 * reports back through getAttentionDataSucc, getArticleSucc and addOrDelFollowSucc. The page
 * counter decides whether an article reply replaces the list or is appended to it.
 * selectAttentioPosition remembers which header row asked to toggle a follow so the later callback
 * can update that row.
 */
package com.milatro.youmeimu.creative.attention.attention_list

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milatro.youmeimu.R
import com.milatro.youmeimu.base.CommonWebActivity
import com.milatro.youmeimu.creative.attention.adapter.RcvHeadAdapter
import com.milatro.youmeimu.creative.attention.response.AttentionResponse
import com.milatro.youmeimu.creative.attention.response.WorthAttentionBean
import com.milatro.youmeimu.more_commend.cywa.detail.CywaDetailActivity
import com.milatro.youmeimu.more_commend.dsp.dsp_detail.DspDetailActivity
import com.milatro.youmeimu.zhubo.detail.ZhuBoDetailActivity
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.widget.HorizontalDividerDecoration
import kotlinx.android.synthetic.main.activity_attention_list.*

@RequiresPresenter(AttentionListPresenter::class)
class AttentionListActivity : BaseActivity<AttentionListPresenter>() {

    private lateinit var rcvHeadAdapter: RcvHeadAdapter
    private lateinit var articalAdapter: AttentionListAdapter
    // Starts at 1 and only grows. Load-more raises it before requesting, so any value above 1
    // means the reply is appended.
    private var page = 1
    // Stays -1 until a header child is clicked. addOrDelFollowSucc indexes with it, so follow
    // results are expected only after such a click.
    private var selectAttentioPosition = -1
    override fun initView() {
        rcvAttentionList.layoutManager = LinearLayoutManager(this)
        articalAdapter = AttentionListAdapter(null)
        rcvAttentionList.adapter = articalAdapter
        // Each load-more raises the page and asks for that page. The reply reaches getArticleSucc
        // with page above 1, so it is appended.
        articalAdapter.setOnLoadMoreListener({
            page++
            presenter.getArticleList(this, page)
        }, rcvAttentionList)
        //head
        val headView = View.inflate(this, R.layout.header_attention_list, null)
        val rcvHead = headView.findViewById<RecyclerView>(R.id.rcvHead)
        rcvHead.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rcvHeadAdapter = RcvHeadAdapter(null)
        rcvHead.adapter = rcvHeadAdapter
        rcvHead.addItemDecoration(HorizontalDividerDecoration())
        // The header list lives inside the article adapter, so it scrolls away together with the
        // articles.
        articalAdapter.addHeaderView(headView)

    }

    override fun initData() {
        // The two requests run independently, and each fills its own adapter when its reply
        // arrives.
        presenter.getAttentionList(this)
        presenter.getArticleList(this, page)

    }


    override fun setClick() {
        rcvHeadAdapter.setOnItemClickListener { adapter, view, position ->
            ZhuBoDetailActivity.start(this, rcvHeadAdapter.data[position].articleId)
        }

        // The follow button chooses its action from the row's current flag: a followed user is
        // unfollowed, and any other user is followed.
        rcvHeadAdapter.setOnItemChildClickListener { adapter, view, position ->
            selectAttentioPosition = position
            val attentionBean = rcvHeadAdapter.data[selectAttentioPosition]
            if (attentionBean.hasAttention) {
                presenter.delFollow(this, attentionBean.userId)

            } else {
                presenter.addFollow(this, attentionBean.userId)

            }
        }
        articalAdapter.setOnItemClickListener { adapter, view, position ->
            val articleBean = articalAdapter.data[position]
            // The checks run in order, so type 4 wins over source. For example, type 4 with source
            // 1 opens the Dsp detail. Source 1 shows content in a web page, source 2 opens the
            // Cywa detail, and any other value does nothing.
            when {
                articleBean.type == 4 -> DspDetailActivity.start(this, articleBean.id)
                articleBean.source == 1 -> CommonWebActivity.start(this, articleBean.content, "详情")
                articleBean.source == 2-> CywaDetailActivity.start(this, articleBean.id)
            }
        }
    }

    fun getAttentionDataSucc(data: WorthAttentionBean?) {
        rcvHeadAdapter.setNewData(data?.list)
    }

    fun getArticleSucc(data: AttentionResponse?) {
        // The first page replaces the list. Load-more is turned off when that page does not fill
        // the screen.
        if (page == 1) {
            articalAdapter.setNewData(data?.list)
            articalAdapter.disableLoadMoreIfNotFullPage()
        } else {
            data?.list?.let {
                articalAdapter.addData(it)
            }
            // Stops loading once the rows reach the server total, e.g. 20 rows with total 20; a
            // reply without data or total counts as 0, which also ends it.
            if (articalAdapter.data.size >= data?.total ?: 0) {
                articalAdapter.loadMoreEnd()
            } else {
                articalAdapter.loadMoreComplete()
            }
        }
        // Runs after both the replace path and the append path.
        showContentView()
    }

    // Flips the local flag and redraws only that row, without fetching the list again. The same
    // method serves both follow and unfollow.
    fun addOrDelFollowSucc() {
        val attentionBean = rcvHeadAdapter.data[selectAttentioPosition]
        attentionBean.hasAttention = !attentionBean.hasAttention
        rcvHeadAdapter.notifyItemChanged(selectAttentioPosition)
    }

    override fun getResId(): Int {
        return R.layout.activity_attention_list
    }

    override fun onRefresh() {
    }

    override fun setTitle(): String {
        return "关注"
    }

    companion object {
        /**
         * Opens this screen from any Context without extras.
         */
        fun start(context: Context) =
                context.startActivity(Intent(context, AttentionListActivity::class.java))
    }
}
