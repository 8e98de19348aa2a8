/*
 * Shows the home recommendation list in a RecyclerView and opens a detail screen when an item is
 * tapped. Loading goes through CommendPresenter.getCommendData, and its result comes back into
 * getCommendDataSucc, which fills CommendAdapter, posts HomeSucEvent on EventBus and shows the
 * content view. A HomeRefreshEvent with index 1 starts another load. commendAdapter is set only in
 * initView, so initView has to run before setClick and getCommendDataSucc.
 */
package com.milatro.youmeimu.creative.commend

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milatro.youmeimu.R
import com.milatro.youmeimu.base.CommonWebActivity
import com.milatro.youmeimu.base.YmmBaseFragment
import com.milatro.youmeimu.creative.HomeRefreshEvent
import com.milatro.youmeimu.creative.HomeSucEvent
import com.milatro.youmeimu.creative.attention.response.AttentionResponse
import com.milatro.youmeimu.creative.commend.adapter.CommendAdapter
import com.milatro.youmeimu.more_commend.MoreCommendActivity
import com.milatro.youmeimu.more_commend.cywa.detail.CywaDetailActivity
import com.milatro.youmeimu.more_commend.dsp.dsp_detail.DspDetailActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.ClickUtils
import com.brasaza.widget.NoScrollLinearLayoutManager
import kotlinx.android.synthetic.main.fragment_commend.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@RequiresPresenter(CommendPresenter::class)
class CommendFragmet : YmmBaseFragment<CommendPresenter>() {

    private val page = 1
    /**
     * Created in initView and used by the click listener and the result callback, so neither works
     * before initView.
     */
    private lateinit var commendAdapter : CommendAdapter

    override fun initView(view: View) {
        this.view!!.rcvCommend.layoutManager = NoScrollLinearLayoutManager(mContext)
        commendAdapter = CommendAdapter(null)
        this.view!!.rcvCommend.adapter = commendAdapter
        // The empty view appears whenever the adapter holds no items, including after a null or
        // empty result.
        commendAdapter.setEmptyView(View.inflate(mContext, R.layout.empty_view, null))
    }

    @Subscribe
    fun refresh(event: HomeRefreshEvent) {
        // Only index 1 reloads this list; events with any other index are ignored.
        if (event.index == 1) {
            loadData()
        }
    }

    override fun loadData() {
        // page is fixed at 1 here, so each load replaces the list rather than appending to it.
        presenter.getCommendData(mContext!!, page)
    }

    override fun onRefresh() {

    }

    override fun setClick() {
        ClickUtils.setNoFastClickListener(view!!.llMoreCommend, object : ClickUtils.NoFastClickListener{
            override fun onNoFastClick(view: View?) {
                MoreCommendActivity.start(mContext!!)
            }
        })

        commendAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // position indexes the adapter's current data, so the tapped item matches what
                // convert bound.
                val bean = commendAdapter.data[position]
                // Type 4 opens DspDetailActivity by id; other types branch on source: 1 opens
                // content as a web page, 2 opens CywaDetailActivity, and any other source does
                // nothing.
                if (bean.type == 4){
                    DspDetailActivity.start(mContext!!, bean.id)
                }else{
                    if(bean.source == 1){
                        CommonWebActivity.start(mContext,bean.content,"详情")
                    }else if (bean.source == 2){
                        CywaDetailActivity.start(mContext!!, bean.id)
                    }
                }
            }
        }
    }

    fun getCommendDataSucc(resp: AttentionResponse?) {
        if (page == 1){
            // A null response passes a null list, which leaves the adapter empty.
            commendAdapter.setNewData(resp?.list)
        }else{
            if (resp?.list == null || resp.list.isEmpty()) {
                commendAdapter.loadMoreEnd()
            } else {
                commendAdapter.addData(resp.list)
            }
        }
        // Posted after every delivered result, even one with an empty list.
        EventBus.getDefault().post(HomeSucEvent())
        showContentView()
    }


    override fun setContentView(): Int {
        return R.layout.fragment_commend
    }
}
