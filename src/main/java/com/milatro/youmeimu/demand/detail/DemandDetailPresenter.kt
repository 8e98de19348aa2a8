/*
 * Sends the order detail screen's network requests and hands each successful response to a
 * matching DemandDetailActivity callback. onCreate registers one request per integer id, and each
 * request is built from the current value of the id, phone or money field. Each public method
 * stores its arguments and the context, then starts the request by its id. The order requests
 * share id, and the two payment requests share money.
 */
package com.milatro.youmeimu.demand.detail

import android.content.Context
import android.os.Bundle

import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.AliPayRequest
import com.milatro.youmeimu.utils.AliPayResp
import com.milatro.youmeimu.utils.WxPayBean
import com.milatro.youmeimu.utils.transformFilter
import com.brasaza.base.BasePresenter
import com.brasaza.nucleus.presenter.Factory
import com.brasaza.response.BaseRes

import io.reactivex.functions.BiConsumer

class DemandDetailPresenter : BasePresenter<DemandDetailActivity>() {
    /**
     * Request ids passed to both restartableFirst and start, so each must stay distinct to reach
     * only its own registration.
     */
    private val GET_DETAIL = 1
    private val CANCEL = 2
    private val ACCEPT = 3
    private val CHECK_ACCEPT = 4
    private val GET_PAY_INFO = 5
    private val GET_WX_PAY_INFO = 6
    /**
     * Holds -1 until a public method sets it, and also when a caller passes a null id.
     */
    private var id: Int = -1
    private var money = 0f
    private var phone: String = ""

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // The Factory lambda reads id when the request starts, not here, so the value set by
        // getOrderDetail is the one sent.
        restartableFirst(GET_DETAIL, Factory { NetUtil.service().getOrderDetail(id).transformFilter(mContext) },
                BiConsumer { activity: DemandDetailActivity, res: BaseRes<OrderDetailBean> ->
                    activity.getOrderDetailSucc(res.data!!)
                })

        restartableFirst(CANCEL, Factory { NetUtil.service().cancelOrder(CommitBean(id)).transformFilter(mContext) },
                BiConsumer { activity: DemandDetailActivity, res: BaseRes<Any> ->
                    activity.cancelOrderSucc()
                })

        restartableFirst(ACCEPT, Factory { NetUtil.service().acceptUser(AcceptBean(id, phone)).transformFilter(mContext) },
                BiConsumer { activity: DemandDetailActivity, res: BaseRes<Any> ->
                    activity.acceptSucc()
                })

        // AcceptBean(id) leaves phone at its null default, unlike the ACCEPT request, which sends
        // the stored phone.
        restartableFirst(CHECK_ACCEPT, Factory { NetUtil.service().checkAccept(AcceptBean(id)).transformFilter(mContext) },
                BiConsumer { activity: DemandDetailActivity, res: BaseRes<Any> ->
                    activity.checkAcceptSucc()
                })

        restartableFirst(GET_PAY_INFO, Factory { NetUtil.service().getPayInfo(AliPayRequest(money)).transformFilter(mContext) },
                BiConsumer { t: DemandDetailActivity, u: BaseRes<AliPayResp> ->
                    t.getPayInfoSucc(u.data)
                })

        // Uses the same AliPayRequest body as GET_PAY_INFO; only the service call and the
        // WxPayBean response differ.
        restartableFirst(GET_WX_PAY_INFO, Factory { NetUtil.service().getWxPayInfo(AliPayRequest(money)).transformFilter(mContext) },
                BiConsumer { t: DemandDetailActivity, u: BaseRes<WxPayBean> ->
                    t.getWxPayInfoSucc(u.data)
                })
    }

    fun getOrderDetail(context: Context, id: Int) {
        // The context is set before start because each Factory passes mContext to transformFilter.
        setContext(context)
        this.id = id
        start(GET_DETAIL)
    }

    fun cancelOrder(context: Context, id: Int?) {
        setContext(context)
        // A null id becomes -1, so cancelOrder(ctx, null) sends CommitBean(-1).
        this.id = id?:-1
        start(CANCEL)
    }

    fun acceptUser(context: Context, id: Int?,phone:String) {
        setContext(context)
        this.id = id?:-1
        // Phone is stored so the ACCEPT Factory can read it when the request starts.
        this.phone = phone
        start(ACCEPT)
    }

    fun checkAccept(context: Context, id: Int?) {
        setContext(context)
        this.id = id?:-1
        start(CHECK_ACCEPT)
    }

    fun doPay(context: Context, money: Float) {
        setContext(context)
        // Money feeds AliPayRequest, so doPay(ctx, 9.5f) requests pay info for 9.5.
        this.money = money
        start(GET_PAY_INFO)
    }

    fun getWxPayInfo(context: Context, money: Float) {
        setContext(context)
        this.money = money
        start(GET_WX_PAY_INFO)
    }
}
