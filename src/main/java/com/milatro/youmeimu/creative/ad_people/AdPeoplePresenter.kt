/*
 * Fetches the ad people list for AdPeopleFragment through a restartable request. onCreate
 * registers the request under GET_WORKBENCH_DATA, and getAdPeopleData sets the context and starts
 * it. The list from the response goes back to the fragment's getAdPeopleDataSucc.
 */
package com.milatro.youmeimu.creative.ad_people

import android.content.Context
import android.os.Bundle

import com.milatro.youmeimu.creative.ad_company.response.AdCompanyResponse
import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.transformFilter
import com.brasaza.base.BasePresenter
import com.brasaza.nucleus.presenter.Factory
import com.brasaza.response.BaseRes

import io.reactivex.Observable
import io.reactivex.functions.BiConsumer

class AdPeoplePresenter : BasePresenter<AdPeopleFragment>() {

    private val GET_WORKBENCH_DATA = 0

    fun getAdPeopleData(context: Context) {
        // The context is set before start because the factory reads mContext when it runs.
        setContext(context)
        start(GET_WORKBENCH_DATA)
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        // The map is built once, so every start requests page 1 with 20 entries and type 1.
        val paramsMap = HashMap<String, Any>()
        paramsMap["page"] = 1
        paramsMap["pageSize"] = 20
        paramsMap["type"] = 1

        // Pairs the request factory with its delivery callback under one id.
        // start(GET_WORKBENCH_DATA) relies on this registration having happened in onCreate.
        restartableFirst(GET_WORKBENCH_DATA,

                Factory<Observable<BaseRes<AdCompanyResponse>>> {
                    NetUtil.service().getAdList(paramsMap).transformFilter(mContext)
                },

                BiConsumer<AdPeopleFragment, BaseRes<AdCompanyResponse>> {
                    // If the response's data field is null, a null list is passed on to the
                    // fragment.
                    adPeopleFragment: AdPeopleFragment, result: BaseRes<AdCompanyResponse> ->
                    adPeopleFragment.getAdPeopleDataSucc(result.data?.list)

                })

    }

}
