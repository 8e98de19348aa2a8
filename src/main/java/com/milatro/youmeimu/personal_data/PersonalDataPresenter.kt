/*
 * Runs logout in two stages: a server logout request, then a logout from the Tencent IM SDK
 * through TIMManager. The local account is cleared and the view is told to leave only when the IM
 * logout succeeds.
 */
package com.milatro.youmeimu.personal_data

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.AccountManager
import com.milatro.youmeimu.utils.transformLoading
import com.brasaza.base.BasePresenter
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager

class PersonalDataPresenter : BasePresenter<PersonalDataActivity>(),PersonalDataContract.IPersonalDataPresenter {
    private val LOGOUT : Int = 0
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Registered once in onCreate under the LOGOUT id; logout() later triggers it by that id.
        restartableFirst(LOGOUT,
                { NetUtil.service().logout().transformLoading(mContext,"请求中...") },
                { view, res ->
                    TIMManager.getInstance().logout(object : TIMCallBack {
                        override fun onSuccess() {//登出成功
                            AccountManager.logout()
                            view.logoutSucc()
                        }
                        // On failure the local account stays signed in and the view gets no
                        // callback; only a log line is written.
                        override fun onError(code: Int, desc: String?) {//登出失败
                            Log.d("TIM", "logout failed. code: $code errmsg: $desc")
                        }
                    })

                })
    }

    override fun logout(context: Context) {
        // Stores the caller's context before starting LOGOUT, since the request factory passes
        // mContext to transformLoading.
        setContext(context)
        start(LOGOUT)
    }

}
