package com.milatro.youmeimu.demand

import android.content.Context
import android.os.Bundle
import com.milatro.youmeimu.net.NetUtil
import com.brasaza.base.BasePresenter
import com.brasaza.response.BaseRes
import com.vondear.rxtool.view.RxToast
import com.milatro.youmeimu.utils.transformFilter

/**
 * Turns the activity's filter state into a query map and runs the demand-list request registered
 * under GET_LIST. It routes the result to getOrderListSucc, or shows a toast and calls
 * getOrderListFail.
 */
class DemandListPresenter : BasePresenter<DemandListActivity>() {
    private val GET_LIST = 1
    private var hashMap: HashMap<String, Any>? = null

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        // The request factory dereferences hashMap with !!, so it relies on getDemandList having
        // filled the map before start(GET_LIST).
        restartableFirst(
            GET_LIST, { NetUtil.service().getOrderList(hashMap!!).transformFilter(mContext) },
            { view: DemandListActivity, res: BaseRes<DemandResp> ->
                view.getOrderListSucc(res.data)
            },
            { view, t: Throwable ->
                RxToast.error("请求失败")
                view.getOrderListFail()
            }
        )
    }

    fun getDemandList(context: Context, orderType: Int?, page: Int, sort: Int?, startPrice: Int?, endPrice: Int?) {
        setContext(context)
        // A new map on each call drops filters from the previous request. state is always 1 and
        // pageSize is always 20.
        hashMap = HashMap()
        if (orderType != null) {
            hashMap!!["orderType"] = orderType
        }
        hashMap!!["state"] = 1
        hashMap!!["page"] = page
        hashMap!!["pageSize"] = 20
        if (sort != null) {
            hashMap!!["sort"] = sort
        }
        // If only one bound is non-null, neither bound is sent.
        if (startPrice != null && endPrice != null) {
            hashMap!!["startPrice"] = startPrice
            hashMap!!["endPrice"] = endPrice
        }

        start(GET_LIST)
    }
}
