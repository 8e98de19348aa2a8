/*
 * Fetches patient lists for UnusualPatientActivity by keyword and page, tagged with the account
 * id. Each result goes to the view callback chosen by the page the server reports. getPatientList
 * stores the keyword and page, then starts the request registered in onCreate, which reads those
 * fields when it runs.
 */
package com.milatro.youmeimu.unusual_patient

import android.content.Context
import android.os.Bundle

import com.milatro.youmeimu.entity.request.KeyWordReq
import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.AccountManager
import com.milatro.youmeimu.utils.transformFilter
import com.brasaza.base.BasePresenter

class UnusualPatientPresenter : BasePresenter<UnusualPatientActivity>(), UnusualPatientContract.IUnusualPatientPresenter {

    private val GET_PATIENT_LIST = 0
    private var keyword = ""
    private var page = 1

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        restartableFirst(GET_PATIENT_LIST, {
            val req = KeyWordReq(keyword)
            req.page = page
            req.id = AccountManager.getId()
            NetUtil.service().getPatientList(req).transformFilter(mContext)
        }, { activity, res ->
            val pagination = res.data?.pagination
            val list = res.data?.list
            // Example with page_count 3: page 1 calls getNewDataSucc, page 2 calls getMoreDataSucc
            // and page 3 calls getDataEnd. A one-page result takes this first branch, so it never
            // reaches getDataEnd.
            if (pagination?.page == 1) {
                activity.getNewDataSucc(list)
            } else if (pagination?.page!! >= pagination.page_count) {
                activity.getDataEnd(list)
            } else {
                activity.getMoreDataSucc(list)
            }
        })
    }

    override fun getPatientList(context: Context, type: String, page: Int) {
        setContext(context)
        keyword = type
        this.page = page
        start(GET_PATIENT_LIST)
    }

}
