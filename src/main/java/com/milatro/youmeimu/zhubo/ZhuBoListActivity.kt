/*
 * Shows a two-column grid of entries that ZhuBoListPresenter fetches page by page. This activity
 * owns page and typeId and passes both on every request. Load-more increments page, and picking a
 * type in the popup resets page to 1. The presenter calls back getZhuBoListSucc, which replaces
 * the grid when page is 1 and appends otherwise.
 */
package com.milatro.youmeimu.zhubo

import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.milatro.youmeimu.R
import com.milatro.youmeimu.publish.publish_zhubo.TypeBean
import com.milatro.youmeimu.widget.ZhuBoPop
import com.milatro.youmeimu.zhubo.detail.ZhuBoDetailActivity
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.ClickUtils
import com.brasaza.widget.GridItemNoBottomDecoration
import kotlinx.android.synthetic.main.activity_zhubo.*

/**
 * 主播
 */
@RequiresPresenter(ZhuBoListPresenter::class)
class ZhuBoListActivity : BaseActivity<ZhuBoListPresenter>() {
    // Type filter sent with each request; stays 0 until a popup item is chosen.
    var typeId: Int = 0
    override fun getResId(): Int {
        return R.layout.activity_zhubo
    }

    override fun setTitle(): String {
        return "主播"
    }

    lateinit var zhuBoPop: ZhuBoPop

    override fun initView() {
        zhuBoPop = ZhuBoPop(this)
        ivRight.setImageResource(R.drawable.icon_list_white)
        ivRight.visibility = View.VISIBLE
        rcvZhuBo.layoutManager = GridLayoutManager(this, 2)
        adapter = ZhuBoAdapter(null)
        rcvZhuBo.adapter = adapter
        rcvZhuBo.addItemDecoration(GridItemNoBottomDecoration())
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Incremented before the request, so getZhuBoListSucc sees page > 1 and appends
                // instead of replacing.
                page++
                presenter.getZhuBoList(this@ZhuBoListActivity, page, typeId)
            }

        }, rcvZhuBo)
    }

    override fun initData() {
        presenter.getZhuBoList(this, page, typeId)

    }

    private lateinit var adapter: ZhuBoAdapter
    var page = 1
    override fun setClick() {
        ClickUtils.setNoFastClickListener(ivRight, object : ClickUtils.NoFastClickListener {


            override fun onNoFastClick(view: View?) {
                zhuBoPop.showPopupWindow(ivRight)
                zhuBoPop.setListener(object : ZhuBoPop.PopItemClickListener {
                    override fun onPopChildClick(bean: TypeBean) {
                        typeId=bean.id
                        // Reset so the filtered results replace the grid rather than being
                        // appended to the old type's rows.
                        page = 1
                        presenter.getZhuBoList(this@ZhuBoListActivity, page, typeId)
                    }

                })
            }
        })
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                (adapter.data[i] as ZhuBoBean).run {
                    ZhuBoDetailActivity.start(this@ZhuBoListActivity, id)

                }
            }
        })
    }

    fun getZhuBoListSucc(data: ZhuBoResponse?) {
        if (page == 1) {
            adapter.setNewData(data?.list)
            // Turns load-more off when the first page does not fill the screen, so no page 2 is
            // requested.
            adapter.disableLoadMoreIfNotFullPage()
        } else {
            // A null or empty later page means no more data; for example, page 3 returning an
            // empty list ends loading.
            if (data?.list != null && data.list.isNotEmpty()) {
                adapter.addData(data.list)
                adapter.loadMoreComplete()
            } else {
                adapter.loadMoreEnd()
            }
        }
        showContentView()
    }

    override fun onRefresh() {
    }


    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ZhuBoListActivity::class.java))
        }
    }

}
