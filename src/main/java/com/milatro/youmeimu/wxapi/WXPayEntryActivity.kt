/*
 * Receives WeChat Pay results and forwards them to the listener held in PaymentUtil. The SDK is
 * registered and handleIntent is called both in onCreate and in onNewIntent, so a result delivered
 * to an existing instance still reaches onResp. For pay responses, error code 0 means success, -1
 * means failure with the error text, and -2 means cancel. Other codes, or a missing listener, are
 * ignored, and the activity finishes after any response.
 */
package com.milatro.youmeimu.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.milatro.youmeimu.utils.PaymentUtil
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    companion object {
        private val APP_ID = "wx_app_id_placeholder"

    }

    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        regToWx()

        var intent = getIntent()

        api?.handleIntent(intent, this)
    }

    private fun regToWx() {
        api = WXAPIFactory.createWXAPI(this, APP_ID, true)
        api?.registerApp(APP_ID)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        regToWx()
        api?.handleIntent(intent, this)
    }

    /**
     * Requests are only logged; unlike onResp, this does not finish the activity.
     */
    override fun onReq(baseReq: BaseReq) {
        Log.d("onReq", baseReq.toString())
    }

    override fun onResp(baseResp: BaseResp) {
        if (baseResp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (PaymentUtil.wxPayListener != null) {
                when (baseResp.errCode) {
                //成功
                    0 -> PaymentUtil.wxPayListener?.onPaySuccess()

                //失败
                    -1 -> PaymentUtil.wxPayListener?.onPayFail(baseResp.errStr)
                //取消
                    -2 -> PaymentUtil.wxPayListener?.onPayCancel()
                }
            }
        }
        finish()
    }

}
