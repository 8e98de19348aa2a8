/*
 * Submits a short-video record. onCreate registers the SUBMIT restartable, and submit stores
 * title, reprint and url before starting it, so the factory builds a DspRequest from the latest
 * values. Success and failure both reach the activity's addShortVideoResult, and failure also
 * shows an error toast.
 */
package com.milatro.youmeimu.publish.publish_dsp

import android.content.Context
import android.os.Bundle

import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.transformFilter
import com.brasaza.base.BasePresenter
import com.brasaza.nucleus.presenter.Factory
import com.brasaza.response.BaseRes

import io.reactivex.Observable
import io.reactivex.functions.BiConsumer

import com.vondear.rxtool.view.RxToast

class DspPublishPresenter : BasePresenter<DspPublishActivity>() {

     private val SUBMIT: Int = 0
     private var reprint = ""
     private var title = ""
     private var url = ""

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        requestSubmit()
    }

    private fun requestSubmit()
    {
        restartableFirst(SUBMIT,
                Factory<Observable<BaseRes<Any>>> {
                    // The fields are read here when the request starts, so submit must set them
                    // before calling start(SUBMIT).
                    NetUtil.service().addShortVideo(DspRequest(title,reprint, url)).transformFilter(mContext)

                },
                BiConsumer { activity, res ->

                    activity.addShortVideoResult(true)

                } ,
                BiConsumer { activity, e ->
                    RxToast.error("发布失败")
                    activity.addShortVideoResult(false)

                })

    }

    fun submit(context: Context, title:String, reprint:String, url:String)
    {
        setContext(context)
        this.title = title
        this.reprint = reprint
        this.url = url

        start(SUBMIT)
    }
}
