/*
 * Receives the result of a WeChat sign-in request and turns the returned code into an app login.
 * onCreate registers with the SDK and passes the launch intent to handleIntent, which calls onResp
 * or onReq on this activity. After a successful auth response, the code is sent to the server. If
 * the returned member has a phone number, the login is saved and the main screen opens; otherwise
 * the code is posted on the event bus for another screen to continue. The activity finishes after
 * each callback.
 */
package com.milatro.youmeimu.wxapi

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.milatro.youmeimu.main.MainActivity
import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.AccountManager
import com.milatro.youmeimu.utils.transformFilter
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.vondear.rxtool.view.RxToast
import org.greenrobot.eventbus.EventBus

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    companion object {
        private val APP_ID = "wx_app_id_placeholder"

    }

    private var api: IWXAPI? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        regToWx()
        api?.handleIntent(intent, this)
    }

    private fun regToWx() {
        api = WXAPIFactory.createWXAPI(this, APP_ID, true)
        api?.registerApp(APP_ID)
    }


    override fun onResp(resp: BaseResp) {

        // Only sign-in responses are handled; responses of any other type just finish the
        // activity.
        if (resp.type == ConstantsAPI.COMMAND_SENDAUTH) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                val authResp = resp as SendAuth.Resp
                Log.d(javaClass.simpleName, "code received")
                NetUtil.service().getWechatToken(authResp.code).transformFilter(this)
                        .subscribe({ res ->
                            if (res.data != null) {
                                val memberInfo = res.data?.memberInfo
                                if (memberInfo != null && !TextUtils.isEmpty(memberInfo.phone)) {
                                    AccountManager.saveLoginInfo(memberInfo)
                                    MainActivity.start(this@WXEntryActivity)
                                } else {
                                    // Reached when member info is missing or has no phone number.
                                    // The auth code is handed over through EventBus so that a
                                    // subscriber elsewhere can complete the login.
                                    EventBus.getDefault().post(WxLoginEvent(authResp.code))

                                }


                            } else {

                                RxToast.error("信息获取失败")

                            }
                        }, { err ->
                            RxToast.error("信息获取失败")
                            Log.d("WechatLogin", "err===>" + err)
                        })
            } else {
                RxToast.error("微信登录失败")
            }
        }
        finish()
    }

    override fun onReq(req: BaseReq?) {
        Log.d(javaClass.simpleName, "onReq===>>" + req?.toString())
        finish()
    }


}
