/*
 * Shows a paged, filterable list of demands and opens a demand's detail or the message list on
 * tap. The activity holds all query state (page, orderType, sort, startPrice, endPrice) and hands
 * it to DemandListPresenter through getListData. The presenter reports back through
 * getOrderListSucc or getOrderListFail. Pull-to-refresh and every filter change reset page to 1
 * and replace the list. Scrolling to the end increments page and appends.
 */
package com.milatro.youmeimu.demand

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.milatro.youmeimu.R
import com.milatro.youmeimu.demand.detail.DemandDetailActivity
import com.milatro.youmeimu.im.im_list.IMListActivity
import com.milatro.youmeimu.publish.publish_zhubo.TypeBean
import com.milatro.youmeimu.widget.ComPop
import com.milatro.youmeimu.widget.InputDoublePop
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.ClickUtils
import com.brasaza.widget.MyItemDecoration
import kotlinx.android.synthetic.main.activity_demand_list.*

@RequiresPresenter(DemandListPresenter::class)
class DemandListActivity : BaseActivity<DemandListPresenter>() {
    // Opens the list with no extras; filters always start empty.
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, DemandListActivity::class.java)
            context.startActivity(intent)
        }
    }

    // Page numbers are 1-based. getOrderListSucc reads this value to choose between replacing and
    // appending, so it must still match the request in flight when the response arrives.
    private var page = 1
    // Holds the category id chosen in statePop; while it is null, no orderType is sent.
    private var orderType: Int? = null
    private lateinit var adapter: DemandListAdapter
    private lateinit var inputMoneyPop: InputDoublePop
    private lateinit var statePop: ComPop
    private var sort: Int? = null //1正序  0 倒序
    // The presenter sends the price bounds only when both are set, and inputMoneyPop always sets
    // them together.
    private var startPrice: Int? = null
    private var endPrice: Int? = null

    override fun getResId(): Int = R.layout.activity_demand_list

    override fun setRightIcon(): Int? = R.drawable.send_msg

    // Pull-to-refresh goes through the refreshLayout listener set in initView, not through this
    // method.
    override fun onRefresh() {

    }

    override fun setTitle(): String = "需求大厅"

    override fun initView() {

        rcvDemand.layoutManager = LinearLayoutManager(this)
        // The adapter starts with no data; initData's first request fills it.
        adapter = DemandListAdapter(null)
        rcvDemand.addItemDecoration(MyItemDecoration())
        rcvDemand.adapter = adapter
        // The page is advanced before the request is made, and getOrderListFail steps it back if
        // the request fails.
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            ++page
            getListData()
        }, rcvDemand)
        adapter.emptyView = View.inflate(this, R.layout.empty_view, null)
        adapter.setOnItemClickListener { _, _, position ->
            DemandDetailActivity.start(
                this,
                adapter.data[position].id
            )
        }

        refreshLayout.setOnRefreshListener {
            page = 1
            getListData()
        }

        statePop = ComPop(this)

        // The second value of each TypeBean becomes orderType, so picking the fourth entry sends
        // orderType 4.
        statePop.setData(
            arrayListOf(
                TypeBean("创意文案", 1),
                TypeBean("平面设计", 2),
                TypeBean("策划方案 ", 3),
                TypeBean("短视频制作", 4)
            )
        )

        statePop.setListener(object : ComPop.PopItemClickListener {
            override fun onPopChildClick(bean: TypeBean) {
                orderType = bean.id
                tvFl.text = bean.content
                page = 1
                getListData()
            }

        })

        inputMoneyPop = InputDoublePop(this)
        inputMoneyPop.setListener(object : InputDoublePop.PopItemClickListener {
            // The label shows the range as entered, e.g. start 100 and end 500 display as
            // "100-500".
            override fun onPopChildClick(start: Int, end: Int) {
                this@DemandListActivity.startPrice = start
                this@DemandListActivity.endPrice = end
                tvXs.text = "$startPrice-$endPrice"
                page = 1
                getListData()
            }

        })

    }

    // Passes the whole current filter state on every call, so the presenter rebuilds the query
    // from scratch each time.
    private fun getListData() {
        presenter.getDemandList(this, orderType, page, sort, startPrice, endPrice)
    }

    override fun initData() {
        getListData()
    }

    override fun setClick() {
        ClickUtils.setNoFastClickListener(ivRight) {
            IMListActivity.start(this)
        }

        ClickUtils.setNoFastClickListener(llPx) {
            // sort starts as null, so the first tap sets 0 (descending). Later taps alternate 1,
            // 0, 1, and the label follows the new value.
            sort = if (sort == 0) 1 else 0
            tvPx.text = if (sort == 0) "倒序" else "正序"
            page = 1
            getListData()
        }

        ClickUtils.setNoFastClickListener(llXs) {
            inputMoneyPop.showPopupWindow(llXs)
        }

        ClickUtils.setNoFastClickListener(llFl) {
            statePop.showPopupWindow(llFl)
        }
    }

    // On page 1 a null or empty list clears the adapter and shows the empty view. On later pages a
    // null or empty result marks the end of loading instead of appending.
    fun getOrderListSucc(data: DemandResp?) {
        if (page == 1) {
            adapter.setNewData(data?.list)
            adapter.disableLoadMoreIfNotFullPage()
        } else {
            if (null != data && data.list.isNotEmpty()) {
                adapter.addData(data.list)
                adapter.loadMoreComplete()
            } else {
                adapter.loadMoreEnd()
            }
        }
        // Closes the pull indicator whether or not this response came from a pull.
        refreshLayout.finishRefresh(500)
        showContentView()
    }

    // A failed request gives back a load-more page and closes both indicators, so the user can
    // pull or scroll to ask again.
    fun getOrderListFail() {
        if (page > 1) page--
        adapter.loadMoreComplete()
        refreshLayout.finishRefresh(500)
        showContentView()
    }
}
