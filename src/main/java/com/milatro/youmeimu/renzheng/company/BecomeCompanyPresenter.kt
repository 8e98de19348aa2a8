/*
 * Sends a company verification request. advertisementCompany stores the form values in fields and
 * starts the PUBLISH request. The factory for that request, registered in onCreate, builds a
 * BecomeCompanyBean from those fields and sends it through NetUtil's service. The result goes back
 * to BecomeCompanyActivity through publishResult: true on success, or false after an error toast.
 */
package com.milatro.youmeimu.renzheng.company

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

class BecomeCompanyPresenter : BasePresenter<BecomeCompanyActivity>() {
    private val PUBLISH = 1
    private var name = ""
    private var code = ""
    private var coverUrl = ""
    private var content = ""
    private var urls: List<String>? = null
    private var address = ""
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // The factory reads the fields when the request starts, not at registration, so the values
        // sent are the ones that advertisementCompany set.
        restartableFirst(PUBLISH,
            Factory<Observable<BaseRes<Any>>> {
                // The cover image is sent as the business licence
                NetUtil.service().advertisementCompany(
                    BecomeCompanyBean(
                        coverUrl,
                        address,
                        name,
                        content,
                        code,
                        urls
                    )
                ).transformFilter(mContext)
            },
            BiConsumer { activity, res -> activity.publishResult(true) },
            BiConsumer { activity, _ -> RxToast.error("认证失败");activity.publishResult(false) }
        )

    }


    fun advertisementCompany(
        context: Context,
        name: String,
        code: String,
        coverUrl: String,
        content: String,
        address: String,
        urls: List<String>
    ) {
        // The context is set first because the factory passes mContext to transformFilter.
        setContext(context)
        this.name = name
        this.code = code
        this.coverUrl = coverUrl
        this.content = content
        this.urls = urls
        this.address = address
        // This call must come after every field assignment, because starting runs the factory that
        // reads those fields.
        start(PUBLISH)
    }


}
