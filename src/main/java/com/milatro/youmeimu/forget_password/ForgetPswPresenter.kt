/*
 * Checks the forgot-password inputs, requests the SMS code and moves the view to the next step.
 * onCreate registers the code request under GET_SMS_CODE. getSmsCode stores the trimmed number in
 * phoneNumber before starting that request. doNext only checks and forwards both fields, and it
 * makes no network call.
 */
package com.milatro.youmeimu.forget_password

import android.content.Context
import android.os.Bundle
import android.text.Editable

import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.transformFilter
import com.brasaza.base.BasePresenter
import com.brasaza.util.CommonUtils

class ForgetPswPresenter : BasePresenter<ForgetPswActivity>(), ForgetPswContract.IForgetPswPresenter {

    private var phoneNumber = ""
    private var smsCode = ""
    /**
     * Shared id linking the registration in requestSmsCode to the start call in getSmsCode; both
     * must use the same value.
     */
    private val GET_SMS_CODE = 0

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        requestSmsCode()
    }

    override fun getSmsCode(context: Context, phone: Editable?) {
        setContext(context)
        if (CommonUtils.isEmpty(phone.toString().trim(), "手机号不允许为空")) {
            return
        }
        // The empty check reads the trimmed text, so a blank-only number is refused there.
        phoneNumber = phone.toString().trim()
        start(GET_SMS_CODE)
    }

    /**
     * 请求验证码
     */
    private fun requestSmsCode() {
        restartableFirst(GET_SMS_CODE, {
            // phoneNumber is read when the request runs, not when it is registered, so it sends
            // the number getSmsCode stored just before start.
            NetUtil.service().getSmsCode(phoneNumber, "", "3").transformFilter(mContext)
        }, { view, res ->
            view.getSmsCodeSucc()
        })
    }

    override fun doNext(context: Context, phone: Editable?, smsCode: Editable?) {
        setContext(context)
        if (CommonUtils.isEmpty(phone.toString().trim(), "手机号不允许为空")) {
            return
        }
        if (CommonUtils.isEmpty(smsCode.toString().trim(), "验证码不允许为空")) {
            return
        }
        // Both values are checked and passed on trimmed to the next screen.
        phoneNumber = phone.toString().trim()
        this.smsCode = smsCode.toString().trim()
        (context as ForgetPswActivity).goToNext(phoneNumber, this.smsCode)
    }
}
