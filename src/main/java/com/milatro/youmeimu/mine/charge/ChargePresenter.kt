/*
 * Requests Alipay or WeChat Pay order data from the server for a given amount and hands each
 * result to ChargeActivity. Both requests are registered once in onCreate and read the shared
 * money field when their factory runs. For that reason the public methods store the amount before
 * starting the request.
 */
package com.milatro.youmeimu.mine.charge

import android.content.Context
import android.os.Bundle

import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.AliPayRequest
import com.milatro.youmeimu.utils.AliPayResp
import com.milatro.youmeimu.utils.transformFilter
import com.milatro.youmeimu.utils.WxPayBean
import com.brasaza.base.BasePresenter
import com.brasaza.nucleus.presenter.Factory
import com.brasaza.response.BaseRes

import io.reactivex.Observable
import io.reactivex.functions.BiConsumer

/**
 * 充值
 */
class ChargePresenter : BasePresenter<ChargeActivity>(){
    private val GET_PAY_INFO = 1
    /**
     * Both factories send this value wrapped in an AliPayRequest, the WeChat one included; it
     * stays 0 until a public method sets it.
     */
    private var money = 0f

    private val GET_WX_PAY_INFO = 2

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        // 支付宝支付
        restartableFirst(GET_PAY_INFO,
                Factory<Observable<BaseRes<AliPayResp>>> { NetUtil.service().getPayInfo(AliPayRequest(money)).transformFilter(mContext)},
                BiConsumer { activity, res ->
                    activity.getPayInfoSucc(res.data)
                })
        // 微信支付
        restartableFirst(GET_WX_PAY_INFO,
                Factory<Observable<BaseRes<WxPayBean>>> { NetUtil.service().getWxPayInfo(AliPayRequest(money)).transformFilter(mContext)},
                BiConsumer { activity, res ->
                    activity.getWxPayInfoSucc(res.data)

                })

    }

    fun getPayInfo(context: Context, money: Float) {
        setContext(context)
        // Set before start so the factory, which reads the field when it runs, sends this amount.
        this.money = money
        start(GET_PAY_INFO)
    }

    fun getWxPayInfo(context: Context, money: Float) {
        setContext(context)
        this.money = money
        start(GET_WX_PAY_INFO)
    }
}
