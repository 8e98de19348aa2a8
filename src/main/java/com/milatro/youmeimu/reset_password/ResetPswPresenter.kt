/*
 * Checks the two password entries, then starts a restartable request with the phone, SMS code and
 * Md5 of the trimmed password, and reports success to the activity.
 */
package com.milatro.youmeimu.reset_password

import android.content.Context
import android.os.Bundle
import android.text.Editable

import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.reset_password.entity.request.ResetPswRequest
import com.milatro.youmeimu.utils.transformFilter
import com.brasaza.base.BasePresenter
import com.vondear.rxtool.RxTool

class ResetPswPresenter : BasePresenter<ResetPswActivity>(), ResetPswContract.IResetPswPresenter {
    /**
     * Links start(RESET_PSW) to the request that onCreate registers.
     */
    private val RESET_PSW: Int = 0

    /**
     * The request factory reads these when it runs, so resetPsw must assign them before calling
     * start.
     */
    private var phone = ""
    private var smsCode = ""
    private var psw = ""

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // The success callback gets the stored phone and the unhashed psw.
        restartableFirst(RESET_PSW,
                { NetUtil.service().resetPsw(ResetPswRequest(phone, smsCode, RxTool.Md5(psw))).transformFilter(mContext) },
                { activity, baseRes -> activity.resetPswSucc(phone, psw) })
    }

    override fun resetPsw(context: Context, phone: String, smsCode: String, psw: Editable?, pswAgain: Editable?) {
        setContext(context)
        if(psw == null || psw.isEmpty()) {
            view?.showWarningToast("密码不允许为空")
            return
        }
        if(pswAgain == null || pswAgain.isEmpty()) {
            view?.showWarningToast("确认密码不允许为空")
            return
        }
        // Equality uses the untrimmed text, but the stored value is trimmed: "abc " in both fields
        // passes and sends the hash of "abc".
        if(psw.toString() != pswAgain.toString()) {
            view?.showWarningToast("两次密码不一致")
            return
        }
        this.phone = phone
        this.smsCode = smsCode
        this.psw = psw.toString().trim()
        start(RESET_PSW)
    }
}
