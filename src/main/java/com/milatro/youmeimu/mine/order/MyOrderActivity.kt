/*
 * Lists the current user's orders in two tabs, published and accepted, 20 per page, and opens
 * DemandDetailActivity with the row's id when a row is tapped. Tab selection and pull-to-refresh
 * reset page to 1 before calling getList, while load-more increments page first. getList reads
 * curIndex and page when it builds the query, so both must be set before the call. Replies for
 * page 1 replace the adapter's rows, and replies for later pages append to them.
 */
package com.milatro.youmeimu.mine.order

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.milatro.youmeimu.R
import com.milatro.youmeimu.demand.detail.DemandDetailActivity
import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.AccountManager
import com.milatro.youmeimu.utils.transform
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.widget.MyItemDecoration
import com.vondear.rxtool.view.RxToast

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_my_order.*

@RequiresPresenter(MyOrderPresenter::class)
class MyOrderActivity : BaseActivity<MyOrderPresenter>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyOrderActivity::class.java))
        }
    }

    private lateinit var orderAdapter: OrderAdapter
    // Selected tab position. 0 means published orders and any other value means accepted orders.
    private var curIndex = 0
    // 1-based page sent with each request. Page 1 replaces the list instead of appending to it.
    private var page = 1
    // The list request in flight; a newer getList disposes it, so its reply is never judged by a
    // page it wasn't sent for.
    private var listRequest: Disposable? = null

    @SuppressLint("InflateParams")
    override fun initView() {
        tabLayout.addTab(tabLayout.newTab().setText("我的需求"))
        tabLayout.addTab(tabLayout.newTab().setText("已接订单"))

        rcv.layoutManager = LinearLayoutManager(this)
        orderAdapter = OrderAdapter(null)
        rcv.adapter = orderAdapter
        orderAdapter.emptyView = View.inflate(this, R.layout.empty_view, null)
        orderAdapter.setOnLoadMoreListener(
                {
                    // Advances before the request so getList asks for the next page. For example,
                    // once page 1 has loaded, reaching the end of the list sends page 2.
                    page++
                    getList()
                }, rcv
        )
        orderAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = orderAdapter.data[position]
            DemandDetailActivity.start(this, bean.id)
        }
        rcv.addItemDecoration(MyItemDecoration())
        refreshLayout.setOnRefreshListener {
            page = 1
            getList()
        }
        // The content shows at once, and the rows fill in when getList replies.
        showContentView()
    }

    override fun initData() {
        getList()
    }

    private fun getList() {
        val map = HashMap<String, Any>()
        map["page"] = page
        map["pageSize"] = 20
        // Tab 0 lists orders the current user published, any other tab lists orders the user
        // accepted; both filter on the same AccountManager.getId().
        if (curIndex == 0) {
            map["publishUserId"] = AccountManager.getId()
        } else {
            map["acceptUserId"] = AccountManager.getId()
        }
        listRequest?.dispose()
        listRequest = NetUtil.service().getOrderList(map).transform(this).subscribe(Consumer {
            if (it.data != null) {
                if (page == 1) {
                    orderAdapter.setNewData(it.data?.list)
                    // Turns load-more off when the first page doesn't fill the list, so a short
                    // result doesn't trigger a request for page 2.
                    orderAdapter.disableLoadMoreIfNotFullPage()
                } else {
                    // An empty later page ends load-more, as a missing one does.
                    if (!it.data?.list.isNullOrEmpty()) {
                        orderAdapter.addData(it.data?.list!!)
                        orderAdapter.loadMoreComplete()
                    } else {
                        orderAdapter.loadMoreEnd()
                    }
                }
            } else {
                // A reply with no data at all is treated as the end of the list, whatever page was
                // asked for.
                orderAdapter.loadMoreEnd()
            }
            // Ends the refresh state after every successful reply, including load-more replies
            // that were not started by a pull.
            refreshLayout.finishRefresh(500)
        }, Consumer { RxToast.error(it.message ?: "请求失败") })
    }

    override fun setClick() {
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Reselecting the current tab does nothing. A new tab resets page to 1 so its
                // first reply replaces the other tab's rows. A null tab falls back to index 0.
                if (curIndex != tab?.position) {
                    curIndex = tab?.position ?: 0
                    page = 1
                    getList()
                }
            }
        })
    }

    override fun getResId(): Int = R.layout.activity_my_order

    override fun onRefresh() {
    }

    override fun setTitle(): String = "我的订单"
}
