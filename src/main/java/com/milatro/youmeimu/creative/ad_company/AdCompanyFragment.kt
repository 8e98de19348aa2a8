/*
 * Shows ad companies in a list and sends taps to a detail screen or a full-list screen. initView
 * creates the adapter, so it must run before setClick or getAdCompanyDataSucc use that lateinit
 * field. loadData asks AdCompanyPresenter for data, and the presenter calls back
 * getAdCompanyDataSucc. That callback fills the adapter, posts HomeSucEvent and shows the content
 * view, and a HomeRefreshEvent with index 2 repeats the load.
 */
package com.milatro.youmeimu.creative.ad_company

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import com.milatro.youmeimu.R
import com.milatro.youmeimu.ad_company_or_ad_people_detail.AdCompanyOrAdPeopleDetailActivity
import com.milatro.youmeimu.base.YmmBaseFragment
import com.milatro.youmeimu.creative.HomeRefreshEvent
import com.milatro.youmeimu.creative.HomeSucEvent
import com.milatro.youmeimu.creative.ad_company.adapter.AdCompanyAdapter
import com.milatro.youmeimu.creative.ad_company.more_ad_company.MoreAdCompanyActivity
import com.milatro.youmeimu.more_commend.cywa.detail.bean.CywaDetailResponse
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.ClickUtils
import com.brasaza.widget.NoScrollLinearLayoutManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@RequiresPresenter(AdCompanyPresenter::class)
class AdCompanyFragment : YmmBaseFragment<AdCompanyPresenter>() {
    private lateinit var adCompanyAdapter: AdCompanyAdapter
    override fun setContentView() = R.layout.fragment_ad_company
    override fun initView(view: View) {
        val rcvAdCompany = view.findViewById<RecyclerView>(R.id.rcvAdCompany)
        rcvAdCompany.layoutManager = NoScrollLinearLayoutManager(mContext)
        // Starts with no rows, and the rows arrive later through setNewData.
        adCompanyAdapter = AdCompanyAdapter(null)
        rcvAdCompany.adapter = adCompanyAdapter
        // Shown whenever the adapter holds no rows, including when the presenter delivers a null
        // list.
        adCompanyAdapter.setEmptyView(View.inflate(mContext, R.layout.empty_view, null))
    }

    @Subscribe
    fun refresh(event: HomeRefreshEvent) {
        // Events with any other index are ignored and trigger no request.
        if (event.index == 2) loadData()
    }

    override fun loadData() {
        presenter.getAdCompanyData(mContext)
    }

    override fun setClick() {
        // The position indexes the adapter's current data, so the item of the tapped row is passed
        // to the detail screen.
        adCompanyAdapter.setOnItemClickListener { adapter, view, position ->
            AdCompanyOrAdPeopleDetailActivity.start(mContext, adCompanyAdapter.data[position])
        }

        ClickUtils.setNoFastClickListener(view!!.findViewById<LinearLayout>(R.id.llMoreCompany)) {
            MoreAdCompanyActivity.start(mContext, true)
        }
    }

    override fun onRefresh() {

    }

    fun getAdCompanyDataSucc(list: List<CywaDetailResponse>?) {
        adCompanyAdapter.setNewData(list)
        EventBus.getDefault().post(HomeSucEvent())
        showContentView()
    }
}
