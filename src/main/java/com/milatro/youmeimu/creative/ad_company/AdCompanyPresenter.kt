/*
 * Fetches the first page of ad list entries and hands the list to AdCompanyFragment through a
 * restartable request registered under a single id.
 */
package com.milatro.youmeimu.creative.ad_company

import android.content.Context
import android.os.Bundle

import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.transformFilter
import com.brasaza.base.BasePresenter

class AdCompanyPresenter : BasePresenter<AdCompanyFragment>() {
    private val GET_WORKBENCH_DATA = 0
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        restartableFirst(GET_WORKBENCH_DATA,
                {
                    val rules = HashMap<String, Any>().apply {
                        put("page", 1)
                        put("pageSize", 20)
                        put("type", 2)
                    }
                    NetUtil.service()
                            .getAdList(rules)
                            .transformFilter(mContext)
                },
                { fragment, res ->
                    fragment.getAdCompanyDataSucc(res?.data?.list)
                })
    }

    fun getAdCompanyData(context: Context) {
        // Set before start because the request lambda passes mContext to transformFilter when it
        // runs.
        setContext(context)
        start(GET_WORKBENCH_DATA)
    }
}
