/*
 * Shows a paged list of followed users and lets each row be unfollowed or followed again. initView
 * builds the adapter, and initData requests page 1 through the presenter. The presenter answers
 * through getListSucc for pages and addOrDelFollowSucc for toggles. Reaching the list end bumps
 * page and requests the next page. A button tap saves its row position in selectAttentioPosition,
 * which the success callback later reads, so each tap must pair with its own callback.
 */
package com.milatro.youmeimu.mine.attention_list

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.milatro.youmeimu.R
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import kotlinx.android.synthetic.main.activity_attention_people_list.*

/**
 *<pre>
 *    desc   :关注人列表
 *</pre>
 */
@RequiresPresenter(AttentionPeopleListPresenter::class)
class AttentionPeopleListActivity : BaseActivity<AttentionPeopleListPresenter>() {
    // getListSucc treats page 1 as a fresh load that replaces the data.
    private var page: Int = 1
    private lateinit var attentionAdapter: AttentionPeopleAdapter

    override fun getResId(): Int = R.layout.activity_attention_people_list

    override fun setTitle(): String = "关注"

    override fun onRefresh() {

    }

    override fun initView() {
        rcvAttentionPeople.layoutManager = LinearLayoutManager(this)
        attentionAdapter = AttentionPeopleAdapter(null)
        rcvAttentionPeople.adapter = attentionAdapter
        attentionAdapter.emptyView = View.inflate(this, R.layout.empty_view, null)
        // page is raised before the request: after page 1 loads, scrolling to the bottom asks for
        // page 2.
        attentionAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            page++
            getList()
        }, rcvAttentionPeople)
    }

    private fun getList() {
        presenter.getAttentionPeopleList(this, page)
    }

    override fun initData() {
        getList()
    }

    // Stays -1 until a button is tapped; addOrDelFollowSucc relies on a tap having set it.
    private var selectAttentioPosition: Int = -1

    override fun setClick() {
        attentionAdapter.setOnItemChildClickListener { _, _, position ->
            selectAttentioPosition = position
            val selectData = attentionAdapter.data[selectAttentioPosition]
            // A followed row sends delFollow; an unfollowed one sends addFollow.
            if (selectData.hasAttention) {
                this.presenter.delFollow(this, selectData.userId)
            } else {
                this.presenter.addFollow(this, selectData.userId)
            }
        }
    }

    fun addOrDelFollowSucc() {
        val selectData = attentionAdapter.data[selectAttentioPosition]
        // Flips the row locally instead of reloading; notifyItemChanged reruns convert so the
        // label and background update.
        selectData.hasAttention = !selectData.hasAttention
        attentionAdapter.notifyItemChanged(selectAttentioPosition)
    }

    fun getListSucc(data: AttentionPeopleResponse?) {
        if (data?.list != null) {
            val dataList = mutableListOf<AttentionPeopleDefaultBean>()
            data.list.forEach {
                // Every returned entry starts as followed, whatever the response held.
                it.hasAttention = true
                dataList.add(it)
            }
            if (page == 1) {
                attentionAdapter.setNewData(dataList)
                // Replaces the data and turns off load-more if page 1 doesn't fill the screen.
                attentionAdapter.disableLoadMoreIfNotFullPage()
            } else if (dataList.isEmpty()) {
                // An empty later page ends paging.
                attentionAdapter.loadMoreEnd()
            } else {
                attentionAdapter.addData(dataList)
                attentionAdapter.loadMoreComplete()
            }
        } else {
            // A missing list, like an empty later page, ends paging for good.
            attentionAdapter.loadMoreEnd()
        }
        // Runs after every branch, so the content view shows even when the list is empty.
        showContentView()
    }

    companion object {
        /**
         * Opens the screen with no extras; it always starts from page 1.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, AttentionPeopleListActivity::class.java))
        }
    }

}
