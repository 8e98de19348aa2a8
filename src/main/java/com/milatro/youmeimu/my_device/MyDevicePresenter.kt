/*
 * Fetches one page of PatientBean items through a restartable request registered in onCreate, then
 * routes the result to the attached MyDeviceActivity. getMyDeviceList first stores the context,
 * keyword and page in fields and then starts the request. The request factory reads those fields
 * only when it builds the KeyWordReq. They must therefore be set before each start.
 */
package com.milatro.youmeimu.my_device

import android.content.Context
import android.os.Bundle

import com.milatro.youmeimu.creative.entity.bean.PatientBean
import com.milatro.youmeimu.entity.request.KeyWordReq
import com.milatro.youmeimu.entity.response.PageRes
import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.AccountManager
import com.milatro.youmeimu.utils.transformFilter
import com.brasaza.base.BasePresenter
import com.brasaza.nucleus.presenter.Factory
import com.brasaza.response.BaseRes

import io.reactivex.Observable
import io.reactivex.functions.BiConsumer

class MyDevicePresenter : BasePresenter<MyDeviceActivity>(), MyDeviceContract.IMyDevicePresenter {


    private val GET_DEVICE_LIST = 0

    private var keyword = ""
    private var page = 1

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        restartableFirst(GET_DEVICE_LIST,
                Factory<Observable<BaseRes<PageRes<PatientBean>>>> {
                    // Built again on every start, so each run sends the current keyword, page and
                    // account id.
                    val req = KeyWordReq(keyword).apply {
                        this@apply.page = this@MyDevicePresenter.page
                        this@apply.id = AccountManager.getId()
                    }
                    NetUtil.service().getPatientList(req).transformFilter(mContext)
                },
                BiConsumer { baseView, next ->

                    // first page replaces the list, the last page ends loading more
                    val pagination = next.data?.pagination
                    val list = next.data?.list
                    // With page_count 5, page 1 goes to getNewDataSucc, page 5 goes to getDataEnd,
                    // and pages 2 to 4 go to getMoreDataSucc.
                    if (pagination?.page == 1) baseView.getNewDataSucc(list)
                    else if (pagination?.page!! >= pagination.page_count) baseView.getDataEnd(list)
                    else baseView.getMoreDataSucc(list)

                }
        )


    }

    override fun getMyDeviceList(context: Context, type: String, page: Int) {
        setContext(context)
        keyword = type
        this.page = page
        start(GET_DEVICE_LIST)
    }


}
