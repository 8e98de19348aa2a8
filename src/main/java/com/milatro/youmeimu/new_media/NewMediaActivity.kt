/*
 * Shows the new-media resource list. initView attaches an empty NewMediaAdapter to the
 * RecyclerView. initData asks the presenter for the list, and the presenter calls getDataSucc with
 * the response to fill the adapter and show the content view. Tapping a row opens the detail
 * screen for that row's id.
 */
package com.milatro.youmeimu.new_media

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager

import com.milatro.youmeimu.R
import com.milatro.youmeimu.tv_media.bean.TvMediaRightBean
import com.milatro.youmeimu.tv_media.tv_media_detail.TvMediaDetailActivity
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import kotlinx.android.synthetic.main.activity_new_media.*

/**
 * 新媒体
 */
@RequiresPresenter(NewMediaPresenter::class)
class NewMediaActivity : BaseActivity<NewMediaPresenter>() {
    private val page = 1
    private lateinit var adapter: NewMediaAdapter
    override fun setTitle(): String {
        return "新媒体资源"
    }

    override fun getResId(): Int {
        return R.layout.activity_new_media
    }

    override fun setClick() {
    }

    override fun initView() {
        rcvNewMedia.layoutManager = LinearLayoutManager(this)
        adapter = NewMediaAdapter(null)
        rcvNewMedia.adapter = adapter
        // The position indexes the adapter's current data, so the id belongs to the tapped row
        // only while the list is unchanged.
        adapter.setOnItemClickListener { _, _, position ->
            TvMediaDetailActivity.start(this, adapter.data[position].id, true)
        }
    }

    override fun onRefresh() {
    }

    override fun initData() {
        // The page passed is always 1, because the field is a fixed val.
        getPresenter().getMediaList(this, page)
    }

    //获取数据成功
    fun getDataSucc(data: TvMediaRightBean?) {
        // The safe call hands null to setNewData when the response has no data.
        adapter.setNewData(data?.list)
        showContentView()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, NewMediaActivity::class.java))
        }
    }
}
