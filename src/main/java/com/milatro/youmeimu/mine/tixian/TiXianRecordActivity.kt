/*
 * Shows a paged list of records fetched by getWithdrawCashList. initView builds the RecyclerView
 * and adapter, and initData requests the page number held in page. The load-more listener raises
 * page and calls initData again. The first page replaces the adapter's data, and later pages
 * either append items or end loading.
 */
package com.milatro.youmeimu.mine.tixian

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.milatro.youmeimu.R
import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.transformFilter
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import kotlinx.android.synthetic.main.activity_tixian_record.*

@RequiresPresenter(TiXianRecordPresenter::class)
class TiXianRecordActivity : BaseActivity<TiXianRecordPresenter>() {

    // Page number sent with each request. It starts at 1, which initData treats as a fresh load,
    // and only the load-more listener increases it.
    private var page = 1

    private lateinit var txAdapter: TiXianAdapter

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TiXianRecordActivity::class.java))
        }
    }

    override fun getResId(): Int {
        return R.layout.activity_tixian_record
    }

    override fun setTitle(): String = "提现记录"

    override fun initView() {

        with(rcv) {
            layoutManager = LinearLayoutManager(this@TiXianRecordActivity)
            txAdapter = TiXianAdapter(null)
            adapter = txAdapter
            // The increment runs before initData so the request asks for the next page. For
            // example, page goes from 1 to 2, and the result takes the append branch.
            txAdapter.setOnLoadMoreListener({
                ++page
                initData()
            }, rcv)
            txAdapter.setEmptyView(View.inflate(this@TiXianRecordActivity,R.layout.empty_view,null))
        }
    }

    override fun initData() {
        NetUtil.service().getWithdrawCashList(page)
                .transformFilter(this)
                .subscribe({
                    // Page 1 replaces all data. disableLoadMoreIfNotFullPage turns off load-more
                    // when the first result is too short to fill the list.
                    if (page == 1) {
                        txAdapter.setNewData(it.data?.list)
                        txAdapter.disableLoadMoreIfNotFullPage()
                    } else {
                        // On later pages, a null or empty list ends load-more. Otherwise the items
                        // are appended and loadMoreComplete lets the next scroll request another
                        // page.
                        if (it.data?.list == null)
                            txAdapter.loadMoreEnd()
                        else {
                            if (it.data?.list?.size==0)
                                txAdapter.loadMoreEnd()
                            else {
                                txAdapter.addData(it.data?.list ?: throw  NullPointerException())
                                txAdapter.loadMoreComplete()
                            }
                        }
                    }
                    showContentView()
                }, { it.printStackTrace() })
    }

    override fun setClick() {
    }

    override fun onRefresh() {
    }
}
