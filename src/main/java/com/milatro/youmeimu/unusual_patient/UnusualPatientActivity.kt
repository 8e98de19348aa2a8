/*
 * Shows a paged list of patients with pull-to-refresh and load-more, and opens a health report for
 * a tapped patient. Every load goes through the presenter's getPatientList with the current type
 * and page. The presenter answers through one of three callbacks: the first page replaces the
 * list, a middle page is appended, and the last page is appended and ends load-more.
 */
package com.milatro.youmeimu.unusual_patient

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.milatro.youmeimu.R
import com.milatro.youmeimu.creative.entity.bean.PatientBean
import com.milatro.youmeimu.healthy_report.HealthyReportActivity
import com.milatro.youmeimu.media.adapter.MediaAdapter
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import kotlinx.android.synthetic.main.activity_unusual_patient.*

@RequiresPresenter(UnusualPatientPresenter::class)
class UnusualPatientActivity : BaseActivity<UnusualPatientPresenter>(), UnusualPatientContract.IUnusualPatientView {
    override fun setTitle() = "异常患者"

    override fun getResId() = R.layout.activity_unusual_patient

    // Requests the current page again, unlike the pull-to-refresh listener, which first resets
    // page to 1.
    override fun onRefresh() {
        getPresenter().getPatientList(this, type, page)
    }

    override fun initView() {
        rcvPatient.layoutManager = LinearLayoutManager(this)
        mediaAdapter = MediaAdapter(null)
        rcvPatient.adapter = mediaAdapter
        mediaAdapter.emptyView = View.inflate(this, R.layout.empty_view, null)
        mediaAdapter.setOnLoadMoreListener({
            // page is raised before the call, so after page 1 this requests page 2.
            page++
            presenter.getPatientList(this@UnusualPatientActivity, type, page)
        }, rcvPatient)
        refreshLayout.setOnRefreshListener { _ ->
            page = 1
            presenter.getPatientList(this, type, page)
        }
        mediaAdapter.setOnItemClickListener { _, _, position ->
            HealthyReportActivity.start(this, mediaAdapter.data[position].id, mediaAdapter.data[position].activetime)
        }
    }

    override fun setClick() {

    }

    override fun initData() {
        presenter.getPatientList(this, type, page)
    }

    override fun getNewDataSucc(list: List<PatientBean>?) {
        mediaAdapter.setNewData(list)
        // Turns off load-more when the first page does not fill the list, so a short list does not
        // trigger a request for page 2.
        mediaAdapter.disableLoadMoreIfNotFullPage(rcvPatient)
        refreshLayout.finishRefresh(1000)
        showContentView()
    }

    override fun getMoreDataSucc(list: List<PatientBean>?) {
        // loadMoreComplete runs only inside let, so a null list leaves the load-more footer in its
        // loading state.
        list?.let {
            mediaAdapter.addData(it)
            mediaAdapter.loadMoreComplete()
        }
    }

    private lateinit var mediaAdapter: MediaAdapter
    private var type = ""
    private var page = 1

    override fun getDataEnd(list: List<PatientBean>?) {
        list?.let {
            mediaAdapter.addData(it)
            // loadMoreEnd stops further load-more callbacks, so page is not raised past the last
            // page.
            mediaAdapter.loadMoreEnd()
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, UnusualPatientActivity::class.java))
        }
    }
}
