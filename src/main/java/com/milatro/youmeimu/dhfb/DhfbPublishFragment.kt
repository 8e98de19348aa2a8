/*
 * Shows a pull-to-refresh list of news items and opens a tapped item's url in CommonWebActivity.
 * initView sets up the views and an adapter that starts with no data. loadData builds Retrofit
 * once, requests DhfbService.getList through transform, and on success replaces the adapter's
 * data. Both success and failure stop the refresh indicator and call showContentView, so the
 * screen leaves its loading state either way.
 */
package com.milatro.youmeimu.dhfb

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.milatro.youmeimu.R
import com.milatro.youmeimu.base.CommonWebActivity
import com.milatro.youmeimu.utils.transform
import com.brasaza.base.BaseFragment
import com.brasaza.nucleus.factory.RequiresPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * 描述: 东湖发布
 */
@RequiresPresenter(DhfbPublishPresenter::class)
class DhfbPublishFragment : BaseFragment<DhfbPublishPresenter>() {
    override fun setContentView(): Int {
        return R.layout.fragment_dhfb
    }

    /**
     * 适配器
     */
    private lateinit var fbAdapter: DhfbAdapter

    /**
     * Built on the first loadData call and reused on every later refresh.
     */
    private var retrofit: Retrofit? = null

    override fun initView(view: View) {
        this.view!!.findViewById<TextView>(R.id.tvTitleCommon).text = "东湖发布"
        this.view!!.findViewById<ImageView>(R.id.ivLeftCommon).visibility = View.GONE
        this.view!!.findViewById<ImageView>(R.id.ivRightCommon).visibility = View.GONE
        // Pulling down calls loadData again, which reuses the cached retrofit.
        this.view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { loadData() }
        this.view!!.findViewById<RecyclerView>(R.id.rcv).layoutManager = LinearLayoutManager(mContext)
        // Starts with no data, so the empty view set below shows until the first successful
        // response.
        fbAdapter = DhfbAdapter(null)
        this.view!!.findViewById<RecyclerView>(R.id.rcv).adapter = fbAdapter
        fbAdapter.emptyView = View.inflate(mContext, R.layout.empty_view, null)

    }

    override fun loadData() {

        if (retrofit == null) {

            val httpLoggingInterceptor = HttpLoggingInterceptor()
            // With level NONE the interceptor logs nothing.
            httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.NONE

            val client = OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(httpLoggingInterceptor)
                    .build()
            retrofit = Retrofit.Builder().baseUrl("http://v.juhe.cn/").client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
        }
        // A new service proxy is created on each call; retrofit is already set by the block above
        // when this line runs.
        retrofit?.create(DhfbService::class.java)?.getList()?.transform(mContext)?.subscribe(
                {
                    // Replaces the whole list with result.data instead of appending, so each
                    // refresh shows only the latest response.
                    fbAdapter.setNewData(it.result.data)
                    // finishRefresh(500) ends the pull-to-refresh indicator after a 500 ms delay.
                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(500)
                    showContentView()
                },
                {
                    // Errors are only logged, and the list keeps whatever data it already had.
                    Log.d("Dhfb", it.toString())
                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(500)
                    showContentView()
                }
        )
    }

    override fun setClick() {
        // The item is looked up by position in the adapter's current data, so a tap opens the url
        // from the most recently loaded list.
        fbAdapter.setOnItemClickListener { adapter, view, position ->
            CommonWebActivity.start(mContext, fbAdapter.data[position].url, "新闻")
        }
    }

    override fun onRefresh() {

    }
}
