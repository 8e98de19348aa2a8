/*
 * Validates registration input and requests an SMS code for the entered phone number. The code
 * request is registered in onCreate under GET_SMS_CODE and reads the phoneNumber field when it is
 * started, so getSmsCode stores the trimmed number before starting it. doNext makes no request:
 * once the input passes validation, it hands the trimmed values straight to the activity.
 */
package com.milatro.youmeimu.regist

import android.content.Context
import android.os.Bundle
import android.text.Editable

import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.transformFilter
import com.brasaza.base.BasePresenter
import com.brasaza.util.CommonUtils
import com.vondear.rxtool.RxRegTool
import com.vondear.rxtool.view.RxToast

class RegistPresenter : BasePresenter<RegistActivity>(), RegistContract.IRegistPresenter {
    private val GET_SMS_CODE = 0
    private var name: String = ""
    private var phoneNumber: String = ""
    private var smsCode: String = ""

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        requestSmsCode()
    }

    /**
     *获取验证码
     */
    override fun getSmsCode(context: Context, phoneNumber: Editable?) {
        setContext(context)
        if (!CommonUtils.isEmpty(phoneNumber.toString(), "手机号不允许为空")) {
            // The mobile check runs on the untrimmed text, while the stored value is trimmed.
            if (RxRegTool.isMobile(phoneNumber.toString())) {
                this.phoneNumber = phoneNumber.toString().trim()
                start(GET_SMS_CODE)
            } else {
                RxToast.error("请输入正确的手机号")
            }
        }
    }

    /**
     *获取验证码
     */
    private fun requestSmsCode() {
        // Only a success handler is given, so getSmsCodeSucc and its countdown run only when the
        // request emits a result.
        restartableFirst(GET_SMS_CODE, { NetUtil.service().getSmsCode(phoneNumber, "", "1").transformFilter(mContext) }, { activity: RegistActivity, res ->
            activity.getSmsCodeSucc()
        })
    }

    /**
     *下一步
     */
    override fun doNext(context: Context, name: Editable?, phoneNumber: Editable?, smsCode: Editable?) {
        setContext(context)
        if (!CommonUtils.isEmpty(name.toString(), "姓名不允许为空") && !CommonUtils.isEmpty(phoneNumber.toString(), "手机号不允许为空") && !CommonUtils.isEmpty(smsCode.toString(), "验证码不允许为空")) {
            // The trimmed values overwrite the fields, including the phone number that the code
            // request reads.
            this.name = name.toString().trim()
            this.phoneNumber = phoneNumber.toString().trim()
            this.smsCode = smsCode.toString().trim()
            (context as RegistActivity).goToNext(this.name, this.phoneNumber, this.smsCode)
        }
    }

}
