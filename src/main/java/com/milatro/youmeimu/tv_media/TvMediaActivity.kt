/*
 * Shows TV media categories on the left and the items of the selected category in a three-column
 * grid on the right. initData asks TvMediaPresenter for the categories, and getLeftListResult
 * checks the first one and requests its items. getRightListResult then fills the grid and reveals
 * the screen. Tapping a category moves the check and reloads the grid, and tapping an item opens
 * its detail screen.
 */
package com.milatro.youmeimu.tv_media

import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.milatro.youmeimu.R
import com.milatro.youmeimu.publish.publish_zhubo.TypeBean
import com.milatro.youmeimu.tv_media.bean.TvMediaRightBean
import com.milatro.youmeimu.tv_media.tv_media_detail.TvMediaDetailActivity
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.widget.GridListItemDecoration
import kotlinx.android.synthetic.main.activity_tv_media.*

@RequiresPresenter(TvMediaPresenter::class)
class TvMediaActivity : BaseActivity<TvMediaPresenter>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TvMediaActivity::class.java))
        }
    }


    private lateinit var leftAdapter: LeftAdapter
    private lateinit var rightAdapter: RightAdapter

    override fun initView() {
        rcvLeft.layoutManager = LinearLayoutManager(this)
        leftAdapter = LeftAdapter(null)
        rcvLeft.adapter = leftAdapter

        rcvRight.layoutManager = GridLayoutManager(this, 3)
        rightAdapter = RightAdapter(null)
        rcvRight.addItemDecoration(GridListItemDecoration())
        rcvRight.adapter = rightAdapter
        // Shown when getRightListResult sets null data, so an empty category displays a
        // placeholder instead of a blank grid.
        rightAdapter.emptyView = View.inflate(this, R.layout.empty_view, null)
    }

    override fun initData() {
        presenter.getLeftList(this)
    }

    override fun setClick() {
        leftAdapter.setOnItemClickListener { _, _, position ->
            leftAdapter.data.forEach { it.isChecked = false }
            leftAdapter.data[position].isChecked = true
            leftAdapter.notifyDataSetChanged()
            // The grid keeps its old items until the new response replaces them.
            presenter.getRightList(this, leftAdapter.data[position].id)
        }

        rightAdapter.setOnItemClickListener { _, _, position ->
            TvMediaDetailActivity.start(this, rightAdapter.data[position].id)
        }
    }


    // The first category is preselected and its items loaded; an empty or null list leaves both
    // panes unchanged and shows the screen.
    fun getLeftListResult(data: List<TypeBean>?) {
        if (!data.isNullOrEmpty()) {
            data[0].isChecked = true
            leftAdapter.setNewData(data)
            // The content view is shown only once the item list arrives in getRightListResult.
            presenter.getRightList(this, data[0].id)
        } else showContentView()
    }

    fun getRightListResult(data: TvMediaRightBean?) {
        if (!data!!.list.isNullOrEmpty()) {
            rightAdapter.setNewData(data.list)
        } else rightAdapter.setNewData(null)
        showContentView()
    }


    override fun getResId(): Int = R.layout.activity_tv_media

    override fun onRefresh() {

    }

    override fun setTitle(): String = "电视媒体资源"
}
