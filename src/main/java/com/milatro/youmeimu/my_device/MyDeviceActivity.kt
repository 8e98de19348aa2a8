/*
 * Shows a paged list of PatientBean items in a RecyclerView with pull-to-refresh and load-more.
 * Every request goes through MyDevicePresenter.getMyDeviceList with the current type and page. The
 * presenter answers with one of three view callbacks, chosen by the page that arrived. Page 1
 * replaces the adapter data, later pages append, and the last page ends load-more.
 */
package com.milatro.youmeimu.my_device

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.milatro.youmeimu.R
import com.milatro.youmeimu.creative.entity.bean.PatientBean
import com.milatro.youmeimu.my_device.adapter.MyDeviceAdapter
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_my_device.*

@RequiresPresenter(MyDevicePresenter::class)
class MyDeviceActivity : BaseActivity<MyDevicePresenter>() ,MyDeviceContract.IMyDeviceView {

    companion object {
        fun start(context: Context){
            val intent =  Intent(context,MyDeviceActivity::class.java)
            context.startActivity(intent)
        }
    }

    private lateinit var myDeviceAdapter:MyDeviceAdapter

    // Sent to the presenter as its keyword; nothing in this class reassigns it.
    private var type:String = ""
    // The page to request. Refresh resets it to 1, and each load-more increments it before asking;
    // after page 2 loads, scrolling requests page 3.
    private var page:Int = 1

    override fun setTitle(): String {
        return "我的设备"
    }

    override fun getResId(): Int {
        return R.layout.activity_my_device
    }

    override fun initData() {
        presenter.getMyDeviceList(this, type, page)
    }

    override fun setClick() {

    }

    override fun initView() {
        rcvDevice.layoutManager = LinearLayoutManager(this)
        // Starts with null data so the empty view appears until a response fills the list.
        myDeviceAdapter = MyDeviceAdapter(null)
        rcvDevice.adapter = myDeviceAdapter
        myDeviceAdapter.emptyView= View.inflate(this, R.layout.empty_view,null)

        myDeviceAdapter.setOnLoadMoreListener(object :BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                page ++
                presenter.getMyDeviceList(this@MyDeviceActivity, type, page)
            }

        },rcvDevice)

        refreshLayout.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                presenter.getMyDeviceList(this@MyDeviceActivity, type, page)
            }

        })
    }

    override fun getNewDataSucc(content: List<PatientBean>?) {
        myDeviceAdapter.setNewData(content)
        // Turns load-more off when page 1 does not fill the screen, so the listener cannot fire on
        // a list that can't scroll.
        myDeviceAdapter.disableLoadMoreIfNotFullPage(rcvDevice)
        // Closes the refresh header after a 1000 ms delay.
        refreshLayout.finishRefresh(1000)
        showContentView()
    }

    // Null content skips loadMoreEnd, leaving the footer in its loading state.
    override fun getDataEnd(content: List<PatientBean>?) {
        content?.let {
            myDeviceAdapter.addData(content)
            myDeviceAdapter.loadMoreEnd()
        }
    }

    override fun getMoreDataSucc(content: List<PatientBean>?) {
        content?.let {
            myDeviceAdapter.addData(content)
            myDeviceAdapter.loadMoreComplete()
        }
    }

    override fun onRefresh() {}
}
