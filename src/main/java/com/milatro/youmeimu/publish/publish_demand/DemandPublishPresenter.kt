/*
 * Publishes a demand. publish() stores the form values and starts the PUBLISH restartable that
 * onCreate registers. That restartable builds a DemandRequest from those fields and calls the
 * publish endpoint. The activity gets the result through publishResult: true on success, false
 * after an error toast.
 */
package com.milatro.youmeimu.publish.publish_demand

import android.content.Context
import android.os.Bundle

import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.transformFilter
import com.brasaza.base.BasePresenter
import com.brasaza.nucleus.presenter.Factory
import com.brasaza.response.BaseRes
import com.vondear.rxtool.view.RxToast

import io.reactivex.Observable
import io.reactivex.functions.BiConsumer

class DemandPublishPresenter : BasePresenter<DemandPublishActivity>() {

    private var urls: List<String>? = null
    private var title:String = ""
    private var detail:String = ""
    private var address:String = ""
    private var money:String = ""// 报酬
    private var time:String = "" //截止时间
    /**
     * Stays -1 until publish passes in the chosen order type.
     */
    private var selectPos:Int = -1 // 订单类型
    private val PUBLISH = 1


    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        restartableFirst(PUBLISH,
                Factory<Observable<BaseRes<Any>>> {
                    // The fields are read when the factory runs, not when it is registered, so the
                    // values from the latest publish call are sent. address goes into city and
                    // detail into content. money must parse as an Int, or toInt throws
                    // NumberFormatException.
                    NetUtil.service().publish(DemandRequest(address,detail,time,selectPos,money.toInt(),title,urls)).transformFilter(mContext)

                },
                BiConsumer { activity, res ->
                    activity.publishResult(true)
                } ,
                BiConsumer { activity, e ->
                    RxToast.error("发布失败")
                    activity.publishResult(false)
                })
    }

    fun publish(context: Context, title:String, detail:String, urls:List<String>?, address:String, money:String, time:String, selectPos:Int)
    {
        setContext(context)
        this.title = title
        this.detail = detail
        this.urls = urls
        this.address = address
        this.money = money
        this.time = time
        this.selectPos = selectPos

        start(PUBLISH)
    }
}
