/*
 * Shows the ad people list. loadData asks AdPeoplePresenter for data, and the presenter hands the
 * list back through getAdPeopleDataSucc, which fills AdPeopleAdapter and posts a HomeSucEvent. A
 * HomeRefreshEvent with index 3 triggers a reload. Tapping a row opens the detail screen for that
 * entry, and the more link opens MoreAdCompanyActivity.
 */
package com.milatro.youmeimu.creative.ad_people

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import com.milatro.youmeimu.R
import com.milatro.youmeimu.ad_company_or_ad_people_detail.AdCompanyOrAdPeopleDetailActivity
import com.milatro.youmeimu.base.YmmBaseFragment
import com.milatro.youmeimu.creative.HomeRefreshEvent
import com.milatro.youmeimu.creative.HomeSucEvent
import com.milatro.youmeimu.creative.ad_company.more_ad_company.MoreAdCompanyActivity
import com.milatro.youmeimu.creative.ad_people.adapter.AdPeopleAdapter
import com.milatro.youmeimu.more_commend.cywa.detail.bean.CywaDetailResponse
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.ClickUtils
import com.brasaza.widget.NoScrollLinearLayoutManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@RequiresPresenter(AdPeoplePresenter::class)
class AdPeopleFragment : YmmBaseFragment<AdPeoplePresenter>() {
    /**
     * Assigned in initView, so setClick and getAdPeopleDataSucc must run after it, or the lateinit
     * access throws.
     */
    private lateinit var adPeopleAdapter: AdPeopleAdapter

    override fun initView(view: View) {

        getView()!!.findViewById<RecyclerView>(R.id.rcvAdPeople).layoutManager = NoScrollLinearLayoutManager(mContext)
        // Starts with no data, so the empty_view set below is what the list shows until a load
        // delivers rows.
        adPeopleAdapter = AdPeopleAdapter(null)
        getView()!!.findViewById<RecyclerView>(R.id.rcvAdPeople).adapter = adPeopleAdapter
        adPeopleAdapter.emptyView = View.inflate(mContext, R.layout.empty_view, null)
    }

    @Subscribe
    fun refresh(event: HomeRefreshEvent) {
        // Only index 3 belongs to this list; events with any other index are ignored.
        if (event.index == 3) {
            loadData()
        }
    }

    override fun loadData() {
        presenter.getAdPeopleData(mContext)
    }

    override fun onRefresh() {
    }

    override fun setClick() {
        // The position i indexes the adapter's current data, which is the list from the latest
        // setNewData call.
        adPeopleAdapter.setOnItemClickListener { adapter, view, i ->
            AdCompanyOrAdPeopleDetailActivity.start(mContext, adPeopleAdapter.data[i])
        }

        ClickUtils.setNoFastClickListener(getView()!!.findViewById<LinearLayout>(R.id.llMoreAdPeople)) {
            MoreAdCompanyActivity.start(mContext, false)
        }
    }


    fun getAdPeopleDataSucc(list: List<CywaDetailResponse>?) {
        // Replaces the whole list rather than appending, because every load fetches the same first
        // page.
        adPeopleAdapter.setNewData(list)
        // Posted after the rows are set, so subscribers receive it only once the adapter holds the
        // new data.
        EventBus.getDefault().post(HomeSucEvent())
        showContentView()
    }




    override fun setContentView(): Int {
        return R.layout.fragment_ad_people
    }

}
