/*
 * Sends the collected submission through NetUtil.service().advertisementPeople and reports the
 * outcome to BecomePersonActivity. publish stores the values in fields and then calls
 * start(PUBLISH), which runs the request registered in onCreate; that request reads those fields.
 */
package com.milatro.youmeimu.renzheng.people

import android.content.Context
import android.os.Bundle

import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.transformFilter
import com.brasaza.base.BasePresenter
import com.vondear.rxtool.view.RxToast

class BecomePersonPresenter : BasePresenter<BecomePersonActivity>() {
    private var urls: List<String>? = null
    private var address: String = ""
    private var ivZhengPath: String = ""
    private var ivFanPath: String = ""
    private var content: String = ""
    private val PUBLISH = 1

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // The factory builds the request body from the fields when it runs, so publish must assign
        // them before start. Success and error both end in publishResult, and the error path also
        // shows a toast.
        restartableFirst(PUBLISH, {
            NetUtil.service().advertisementPeople(BecomeAdPersonBean(address, ivFanPath, ivZhengPath, content, urls))
                    .transformFilter(mContext)
        }, { activity, res -> activity.publishResult(true) }
        ) { activity, error ->
            RxToast.error("认证失败")
            activity.publishResult(false)
        }
    }

    fun publish(context: Context, ivZhengPath: String, ivFanPath: String, content: String, address: String, urls: List<String>?) {
        setContext(context)
        this.ivZhengPath = ivZhengPath
        this.ivFanPath = ivFanPath
        this.content = content
        this.urls = urls
        this.address = address
        // Runs the factory registered under PUBLISH in onCreate with the values just stored.
        start(PUBLISH)
    }
}
