/*
 * Shows a paged list of either ad companies or ad people, chosen by an intent flag, in one
 * RecyclerView whose shared header holds a city filter and two sort toggles. initView picks and
 * wires the adapter. initData builds the query from page, sort fields and city text, then replaces
 * or appends rows. setClick attaches item taps and filter clicks that reset page to 1 and query
 * again. setClick and initData both use the adapter that initView creates, so initView must run
 * first.
 */
package com.milatro.youmeimu.creative.ad_company.more_ad_company

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.milatro.youmeimu.R
import com.milatro.youmeimu.ad_company_or_ad_people_detail.AdCompanyOrAdPeopleDetailActivity
import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.transformFilter
import com.milatro.youmeimu.widget.addressview.AdressDataLoader
import com.milatro.youmeimu.widget.addressview.LocationBean
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.ClickUtils
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_more_ad_company.*

@RequiresPresenter(MoreAdCompanyPresenter::class)
class MoreAdCompanyActivity : BaseActivity<MoreAdCompanyPresenter>() {

    // Set once from the intent in initView. Only the matching adapter below is ever initialised,
    // so code must branch on this flag before touching either one.
    private var isCompany: Boolean = false
    private lateinit var adCompanyAdapter: MoreAdCompanyAdapter
    private lateinit var adPeopleAdapter: MoreAdPeopleAdapter

    // Sent with every request. The server pages by this size, and page is counted in these units.
    private val pageSize = 20
    // Null leaves the parameter out of the query. The header toggle switches it between null and
    // 1.
    private var goodProbabilitySort: Int? = null
    private var orderCountSort: Int? = null
    // Its text is also the area filter. Empty text or the placeholder "城市" means no area is sent.
    lateinit var tvCity: TextView
    private lateinit var llCity: LinearLayout
    private lateinit var llHpl: LinearLayout
    private lateinit var llCjl: LinearLayout

    // Built on the first city click, then kept and shown again on later clicks.
    var optionsPickerView: OptionsPickerView<LocationBean>? = null
    var adressDataLoader: AdressDataLoader? = null
    // Counted from 1. A reply for page 1 replaces the list, and any higher page appends to it.
    var page = 1
    // The list request in flight; a new request disposes it, so a late reply is never judged by
    // the page of a later filter or sort.
    private var listRequest: Disposable? = null

    companion object {
        /**
         * Without the flag the people list opens, since the default is false.
         */
        fun start(context: Context, isCompany: Boolean = false) {
            val intent = Intent(context, MoreAdCompanyActivity::class.java)
            intent.putExtra("isCompany", isCompany)
            context.startActivity(intent)
        }
    }

    override fun initView() {
        isCompany = intent.getBooleanExtra("isCompany", false)
        rcvMoreAdCompany.layoutManager = LinearLayoutManager(this)
        // Inflated with no parent and added as the header of whichever adapter is chosen, so it
        // scrolls with the list.
        @SuppressLint("InflateParams") val header = View.inflate(this, R.layout.header_more_ad_company, null)
        tvCity = header.findViewById(R.id.tvCity)
        llCity = header.findViewById(R.id.llCity)
        llHpl = header.findViewById(R.id.llHpl)
        llCjl = header.findViewById(R.id.llCjl)
        if (isCompany) {
            adCompanyAdapter = MoreAdCompanyAdapter(null)
            adCompanyAdapter.addHeaderView(header)
            // Page is raised before initData so the request asks for the next page with the
            // current filters.
            adCompanyAdapter.setOnLoadMoreListener({
                page++
                initData()
            }, rcvMoreAdCompany)
            adCompanyAdapter.setEmptyView(View.inflate(this, R.layout.empty_view, null))
            rcvMoreAdCompany.adapter = adCompanyAdapter
        } else {
            adPeopleAdapter = MoreAdPeopleAdapter(null)
            adPeopleAdapter.addHeaderView(header)
            adPeopleAdapter.setOnLoadMoreListener({
                page++
                initData()
            }, rcvMoreAdCompany)
            adPeopleAdapter.setEmptyView(View.inflate(this, R.layout.empty_view, null))
            rcvMoreAdCompany.adapter = adPeopleAdapter
        }

        // The city click stays inert until this loader's province and city lists are non-empty.
        adressDataLoader = AdressDataLoader()
    }

    override fun initData() {
        val map = HashMap<String, Any>()
        map["page"] = page
        map["pageSize"] = pageSize
        // 2 = companies, 1 = people
        map["type"] = if (isCompany) 2 else 1
        goodProbabilitySort?.let {
            map["goodProbabilitySort"] = it
        }
        orderCountSort?.let {
            map["orderCountSort"] = it
        }
        // The picker writes province name plus city name here, so a province "A" with city "B"
        // sends area "AB".
        val cityText = tvCity.text.toString()
        if (!TextUtils.isEmpty(cityText) && cityText != "城市") {
            map["area"] = cityText
        }
        listRequest?.dispose()
        listRequest = NetUtil.service().getAdList(map).transformFilter(this)
                .subscribe({
                    // On page 1 the list is replaced, even when the reply carries a null list,
                    // which shows the empty view.
                    if (page == 1) {
                        if (isCompany) {
                            adCompanyAdapter.setNewData(it.data?.list)
                        } else {
                            adPeopleAdapter.setNewData(it.data?.list)
                        }
                    } else {
                        // A later page with rows appends them and re-arms load-more. A null or
                        // empty page ends load-more, so no further page is asked for.
                        if (it.data != null && it.data?.list != null && it.data?.list!!.isNotEmpty()) {
                            if (isCompany) {
                                adCompanyAdapter.addData(it.data?.list!!)
                                adCompanyAdapter.loadMoreComplete()
                            } else {
                                adPeopleAdapter.addData(it.data?.list!!)
                                adPeopleAdapter.loadMoreComplete()
                            }
                        } else
                            if (isCompany) {
                                adCompanyAdapter.loadMoreEnd()
                            } else {
                                adPeopleAdapter.loadMoreEnd()
                            }
                    }
                }, { it.printStackTrace() })
        // Runs as soon as the request is sent, before any reply arrives.
        showContentView()
    }

    override fun onRefresh() {

    }

    override fun setClick() {
        if (isCompany) {
            // Pos indexes the adapter's data list, so the tapped row's item is passed to the
            // detail screen.
            adCompanyAdapter.setOnItemClickListener { adapter, view, pos ->
                AdCompanyOrAdPeopleDetailActivity.start(this, adCompanyAdapter.data[pos])
            }
        } else {
            adPeopleAdapter.setOnItemClickListener { adapter, view, pos ->
                AdCompanyOrAdPeopleDetailActivity.start(this, adPeopleAdapter.data[pos])
            }
        }
        ClickUtils.setNoFastClickListener(llCity, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                // Both lists must be loaded. Otherwise the click does nothing.
                if (adressDataLoader!!.proviences.isNotEmpty() && adressDataLoader!!.cities.isNotEmpty()) {
                    if (optionsPickerView == null) {
                        // The picker feeds selections back through this listener: options1 picks
                        // the province and options2 a city within it.
                        optionsPickerView = OptionsPickerBuilder(this@MoreAdCompanyActivity, OnOptionsSelectListener { options1, options2, options3, view ->
                            val provienceName = adressDataLoader!!.proviences[options1].area_name
                            // Cities are grouped per province, so the province index must be
                            // applied first.
                            val cityName = adressDataLoader!!.cities[options1][options2].area_name
                            tvCity.text = provienceName + cityName
                            // Reset to page 1 before querying, so the filtered result replaces the
                            // list rather than appending to old pages.
                            page = 1
                            initData()
                        })
                                .setBgColor(ContextCompat.getColor(this@MoreAdCompanyActivity, R.color.white))
                                .setCancelText("取消")
                                .setCancelColor(ContextCompat.getColor(this@MoreAdCompanyActivity, R.color.white))
                                .setSubmitText("确定")
                                .setSubmitColor(ContextCompat.getColor(this@MoreAdCompanyActivity, R.color.white))
                                .setSubCalSize(15)
                                .setContentTextSize(15)
                                .setTextColorCenter(ContextCompat.getColor(this@MoreAdCompanyActivity, R.color.black_87))
                                .setTextColorOut(ContextCompat.getColor(this@MoreAdCompanyActivity, R.color.black_54))
                                .setTitleBgColor(ContextCompat.getColor(this@MoreAdCompanyActivity, R.color.orange_theme))
                                .build()
                        // The data is set once, when the picker is built. Data loaded later does
                        // not reach an existing picker.
                        optionsPickerView!!.setPicker(adressDataLoader!!.proviences, adressDataLoader!!.cities)
                    }
                    optionsPickerView!!.show()
                }
            }

        })
        ClickUtils.setNoFastClickListener(llHpl, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                // A tap on a null value sends sort 1, and a tap on 1 drops the sort. Both cases
                // restart from page 1.
                goodProbabilitySort = if (goodProbabilitySort == null) 1 else null
                page = 1
                initData()
            }

        })
        ClickUtils.setNoFastClickListener(llCjl, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                // Same toggle as the other sort: null becomes 1 and 1 becomes null, then the list
                // reloads from page 1.
                orderCountSort = if (orderCountSort == null) 1 else null
                page = 1
                initData()
            }

        })
    }

    // The base activity inflates this layout, which holds rcvMoreAdCompany.
    override fun getResId(): Int {
        return R.layout.activity_more_ad_company
    }

    override fun setTitle(): String {
        return "广告"
    }
}
