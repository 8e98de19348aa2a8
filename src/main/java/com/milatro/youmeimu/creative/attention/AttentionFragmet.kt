/*
 * Shows the list of followed articles. initView sets up the adapter with an empty view, loadData
 * asks AttentionPresenter for a page, and the presenter hands the result back through
 * getAttentionDataSucc, which fills the adapter and posts HomeSucEvent. A HomeRefreshEvent with
 * index 0 reloads the list, tapping an item opens a detail screen chosen by the item's type, and
 * the more link opens the full list.
 */
package com.milatro.youmeimu.creative.attention

import android.view.View

import com.milatro.youmeimu.R
import com.milatro.youmeimu.base.YmmBaseFragment
import com.milatro.youmeimu.creative.HomeRefreshEvent
import com.milatro.youmeimu.creative.HomeSucEvent
import com.milatro.youmeimu.creative.attention.adapter.AttentionAdapter
import com.milatro.youmeimu.creative.attention.attention_list.AttentionListActivity
import com.milatro.youmeimu.creative.attention.response.AttentionResponse
import com.milatro.youmeimu.more_commend.cywa.detail.CywaDetailActivity
import com.milatro.youmeimu.more_commend.dsp.dsp_detail.DspDetailActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.ClickUtils
import com.brasaza.widget.NoScrollLinearLayoutManager
import kotlinx.android.synthetic.main.fragment_attention.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@RequiresPresenter(AttentionPresenter::class)
class AttentionFragmet : YmmBaseFragment<AttentionPresenter>() {

    /**
     * This is assigned in initView, so setClick and getAttentionDataSucc must run after initView
     * or the lateinit access throws.
     */
    private lateinit var attentionAdapter: AttentionAdapter
    private val page: Int = 1

    override fun setContentView(): Int {
        return R.layout.fragment_attention
    }

    override fun initView(view: View) {
        rcvAttention.layoutManager = NoScrollLinearLayoutManager(mContext)
        attentionAdapter =
                AttentionAdapter(null)
        rcvAttention.adapter = attentionAdapter
        // The adapter shows this view whenever its list holds no items.
        attentionAdapter.setEmptyView(View.inflate(mContext, R.layout.empty_view, null))
    }

    @Subscribe
    fun refresh(event: HomeRefreshEvent) {
        // Any other index is ignored, so only refreshes aimed at index 0 trigger a request.
        if (event.index == 0) {
            loadData()

        }
    }

    override fun loadData() {
        presenter.getAttentionData(mContext, page)
    }

    override fun setClick() {
        attentionAdapter.setOnItemClickListener { adapter, view, position ->
            val articleBean = attentionAdapter.data[position]
            // Type 4 goes to DspDetailActivity, and every other type value goes to
            // CywaDetailActivity.
            if (articleBean.type == 4) DspDetailActivity.start(mContext, articleBean.id)
            else CywaDetailActivity.start(mContext, articleBean.id)
        }
        // ClickUtils filters out repeated fast taps, so one burst of taps opens the list once.
        ClickUtils.setNoFastClickListener(llMoreAttention) {
            AttentionListActivity.start(mContext)
        }
    }

    fun getAttentionDataSucc(attentionResponse: AttentionResponse?) {
        // Page 1 replaces the whole list. Later pages append, and a null or empty list marks the
        // end of load-more.
        if (page == 1) {
            attentionAdapter.setNewData(attentionResponse?.list)
        } else {
            if (attentionResponse?.list == null || attentionResponse.list.isEmpty()) {
                attentionAdapter.loadMoreEnd()

            } else {
                attentionAdapter.addData(attentionResponse.list)
            }
        }
        // This is posted after each delivered response, whether or not the list had items.
        EventBus.getDefault().post(HomeSucEvent())
        showContentView()
    }

    override fun onRefresh() {
    }
}
