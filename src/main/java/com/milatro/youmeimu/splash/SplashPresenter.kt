/*
 * Fetches the user's signature from the server and uses it to log in to the Tencent IM SDK. The
 * request is registered once under GET_USER_SIG in onCreate and launched by getUserSig, which
 * stores the context before starting it.
 */
package com.milatro.youmeimu.splash

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.AccountManager
import com.milatro.youmeimu.utils.transformFilter
import com.brasaza.base.BasePresenter
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager

class SplashPresenter : BasePresenter<SplashActivity>(), SplashContract.ISplashPresenter {
    private val GET_USER_SIG = 0
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        restartableFirst(GET_USER_SIG,
            {
                // The stored id is sent as an Int; this path is reached only after SplashActivity
                // has found the id non-empty.
                NetUtil.service()
                    .getUserSig(AccountManager.getId().toInt())
                    .transformFilter(mContext)
            },{splashActivity, baseRes ->
                TIMManager.getInstance().login(AccountManager.getId(), baseRes.data, object : TIMCallBack {
                    override fun onSuccess() {
                        // The view only schedules a three-second timer here, so the signature is
                        // saved before any navigation happens.
                        splashActivity.getUserSigSucc()
                        AccountManager.saveUserSig(baseRes.data)
                    }

                    override fun onError(code: Int, desc: String?) {
                        Log.d("TIM", "TIM Login failed===>>p0===>>>"+code+"=====>>>>p1===>>"+desc)
                        // A failed IM login clears the account but still lets the splash continue.
                        AccountManager.logout()
                        splashActivity.getUserSigSucc()
                    }

                })
            })
    }

    override fun getUserSig(context: Context) {
        this.setContext(context)
        start(GET_USER_SIG)
    }
}
