/*
 * Loads a ZhuBoDetailBean for an id and a signature string for the current account, then logs that
 * account into Tencent IM. onCreate registers two restartable requests keyed by GET_DETAIL and
 * GET_USER_SIG. getZhuBoDetail and getUserSig store the context and parameters and then start the
 * matching request, whose result is passed to the activity. The detail factory reads id at run
 * time, so it must be started through getZhuBoDetail after the id is set.
 */
package com.milatro.youmeimu.zhubo.detail

import android.content.Context
import android.os.Bundle
import android.util.Log

import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.AccountManager
import com.milatro.youmeimu.utils.transformFilter
import com.brasaza.base.BasePresenter
import com.brasaza.nucleus.presenter.Factory
import com.brasaza.response.BaseRes

import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager

import io.reactivex.Observable
import io.reactivex.functions.BiConsumer

class ZhuBoDetailPresenter : BasePresenter<ZhuBoDetailActivity>() {


    /**
     * Keys identifying the two restartables; they must differ so that start picks the right
     * request.
     */
    private val GET_DETAIL = 1
    private val GET_USER_SIG = 2

    /**
     * Stays -1 until getZhuBoDetail sets it.
     */
    private var id = -1
    private var publishUserId = -1

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        // This only registers the requests; getZhuBoDetail and getUserSig start them.
        requestDetail()

        requestUserSig()
    }


    private fun requestDetail() {
        // The factory reads id when it runs. For example, getZhuBoDetail(ctx, 42) sets id to 42,
        // and start then builds getPresenterInfo(42).
        restartableFirst(GET_DETAIL,
                Factory<Observable<BaseRes<ZhuBoDetailBean>>> { NetUtil.service().getPresenterInfo(id).transformFilter(mContext) },
                BiConsumer<ZhuBoDetailActivity, BaseRes<ZhuBoDetailBean>> { activity, res ->
                    activity.getZhuBoDetailSucc(res.data)
                })
    }


    fun getZhuBoDetail(context: Context, id: Int) {
        // Set before start because both factories pass mContext to transformFilter.
        setContext(context)
        this.id = id
        start(GET_DETAIL)
    }

    /**
     * The publishUserId argument is stored but not used by the request, which always asks for the
     * signature of AccountManager.getId().
     */
    fun getUserSig(context: Context, publishUserId: Int) {
        setContext(context)
        this.publishUserId = publishUserId
        start(GET_USER_SIG)
    }


    private fun requestUserSig() {
        // Integer.parseInt throws if AccountManager.getId() is not a decimal number, for example before
        // an account is set.
        restartableFirst(GET_USER_SIG,
                Factory<Observable<BaseRes<String>>> { NetUtil.service().getUserSig(userId = Integer.parseInt(AccountManager.getId())).transformFilter(mContext) },
                BiConsumer<ZhuBoDetailActivity, BaseRes<String>> { activity, res ->
                    TIMManager.getInstance().login(AccountManager.getId(), res.data, object : TIMCallBack {
                        // The activity is told only when the IM login succeeds; a failure is just
                        // logged below.
                        override fun onSuccess() = activity.getUserSigSucc()

                        override fun onError(code: Int, desc: String?) {
                            Log.d("TIM","TIM Login failed===>>p0===>>>$code=====>>>>p1===>>$desc")
                        }
                    })
                })
    }


}
