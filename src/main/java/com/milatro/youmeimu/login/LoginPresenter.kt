/*
 * Drives the login screen's network calls: requesting an SMS code, password and SMS-code login,
 * phone binding, fetching a check code, and signing in to the chat server. Each public method
 * validates its input, stores it in the presenter's fields and then starts a restartable request
 * that onCreate registered under an integer id. The request lambdas read those fields when they
 * run, so the fields must be set before start is called. Success is handled by separate BiConsumer
 * objects that receive the attached LoginActivity and the response. The user-signature request
 * also logs in to the TIM chat SDK and saves the signature only once that login succeeds.
 */
package com.milatro.youmeimu.login

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.util.Log

import com.milatro.youmeimu.login.entity.request.CodeLoginRequest
import com.milatro.youmeimu.login.entity.request.PswLoginRequest
import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.AccountManager
import com.milatro.youmeimu.utils.transformFilter
import com.milatro.youmeimu.utils.transformLoading
import com.brasaza.base.BasePresenter
import com.brasaza.response.BaseRes
import com.brasaza.util.CommonUtils
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import com.vondear.rxtool.view.RxToast

import io.reactivex.functions.BiConsumer

class LoginPresenter : BasePresenter<LoginActivity>(), LoginContract.ILoginPresenter {

    /**
     * The ids must stay distinct, because each one keys a separate restartable request.
     */
    private val LOGIN_BY_PSW = 1  // 密码登录
    private val GET_SMS_CODE = 0  // 获取验证码
    private val LOGIN_BY_SMS_CODE = 2   // 验证码登录
    private val BIND_PHONE = 3  // 绑定手机号
    private val CHECK_CODE = 4  // 获取校验码
    private val GET_USER_SIG = 5  // 获取签名，连IM

    /**
     * These fields are shared between the public entry methods and the request lambdas, and each
     * lambda reads the values as they stand when start runs it, not when it was registered.
     */
    private var phoneNumber: String = ""
    private var psw: String = ""
    private var imgSmsCode: String = ""
    private var smsCode: String = ""
    private var smsType: String = ""
    /**
     * The id is kept as a String and is parsed only inside the signature request, so a non-numeric
     * id fails there rather than in getUserSig.
     */
    private var id: String = ""


    /**
     * Registers each request lambda with its success handler under its id, so that the public
     * methods below can later launch it with start.
     */
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        requestSmsCode()

        requestLoginByPsw()

        requestLoginBySmsCode()

        requestChangePhone()

        requestCheckCode()

        requestUserSig()

    }


    // region  验证码
   private fun requestSmsCode() {
        restartableFirst(GET_SMS_CODE, {
            NetUtil.service().getSmsCode(phoneNumber, imgSmsCode, smsType).transformLoading(mContext, "获取中...")
        }, SmsCodeSucc)
    }

    override fun getSmsCode(context: Context, phoneNumber: Editable?, imgSmsCode: Editable?, smsType: String) {
        setContext(context)
        // The isEmpty checks use the trimmed text, so input that is only spaces is refused.
        if (!CommonUtils.isEmpty(phoneNumber.toString().trim(), "手机号不允许为空") &&
                !CommonUtils.isEmpty(imgSmsCode.toString().trim(), "图形验证码不允许为空")) {
            this.phoneNumber = phoneNumber.toString().trim()
            this.imgSmsCode = imgSmsCode.toString().trim()
            this.smsType = smsType
            start(GET_SMS_CODE)
        }
    }
    // endregion    -o-



   //region 密码登录
    override fun loginByPsw(context: Context, phoneNumber: Editable?, psw: Editable?) {
        setContext(context)
        // Unlike getSmsCode, this checks the untrimmed text, so a phone value of "   " passes the
        // check and is then stored as "".
        if (!CommonUtils.isEmpty(phoneNumber.toString(), "手机号不允许为空") &&
                !CommonUtils.isEmpty(psw.toString(), "密码不允许为空")) {
            this.phoneNumber = phoneNumber.toString().trim()
            this.psw = psw.toString().trim()
            start(LOGIN_BY_PSW)
        }
    }

    private fun requestLoginByPsw() {
        restartableFirst(LOGIN_BY_PSW, {
            NetUtil.service().loginByPsw(PswLoginRequest(phoneNumber, psw)).transformFilter(mContext)
        }, LoginByPswSucc)
    }
     //endregion  -o-


    //region 短信验证码登录
    override fun loginBySmsCode(context: Context, phoneNumber: Editable?, imgSmsCode: Editable?, smsCode: Editable?) {
        setContext(context)
        // The image code is required and stored here, even though the login request below sends
        // only the phone number and SMS code.
        if (!CommonUtils.isEmpty(phoneNumber.toString(), "手机号不允许为空") &&
                !CommonUtils.isEmpty(imgSmsCode.toString(), "图形验证码不允许为空") &&
                !CommonUtils.isEmpty(smsCode.toString(), "验证码不允许为空")) {
            this.phoneNumber = phoneNumber.toString().trim()
            this.imgSmsCode = imgSmsCode.toString().trim()
            this.smsCode = smsCode.toString().trim()
            start(LOGIN_BY_SMS_CODE)
        }

    }

    private fun requestLoginBySmsCode() {
        restartableFirst(LOGIN_BY_SMS_CODE, {
            NetUtil.service().loginBySmsCode(CodeLoginRequest(phoneNumber, smsCode)).transformLoading(mContext,"登录中...")
        }, LoginBySmsCodeSucc)
    }
    //endregion  -o-



    //region 绑定手机号
    override fun bindPhone(context: Context, phoneNumber: Editable?, imgSmsCode: Editable?, smsCode: Editable?) {
        setContext(context)
        if (!CommonUtils.isEmpty(phoneNumber.toString(), "手机号不允许为空") &&
                !CommonUtils.isEmpty(imgSmsCode.toString(), "图形验证码不允许为空") &&
                !CommonUtils.isEmpty(smsCode.toString(), "验证码不允许为空")) {
            this.phoneNumber = phoneNumber.toString().trim()
            this.imgSmsCode = imgSmsCode.toString().trim()
            this.smsCode = smsCode.toString().trim()
            start(BIND_PHONE)
        }
    }

    private fun requestChangePhone() {
        restartableFirst(BIND_PHONE, {
            // Sends the same CodeLoginRequest shape as the SMS login, but to wechatBindPhone, and
            // ChangePhoneSucc then saves the returned login info.
            NetUtil.service().wechatBindPhone(CodeLoginRequest(phoneNumber, smsCode)).transformLoading(mContext,"绑定中...")
        }, ChangePhoneSucc)

    }

    //endregion  -o-



   // region 校验码
    override fun getCheckCode(context: Context) {
        // No input is needed here, so only the context is recorded before the request starts.
        setContext(context)
        start(CHECK_CODE)
    }


    private fun requestCheckCode() {
        restartableFirst(CHECK_CODE, {
            NetUtil.service().checkCode().transformFilter(mContext)
        }, CheckCodeSucc)
    }
    // endregion  -o-





    // region 获取签名，连接TIM服务器
    override fun getUserSig(context: Context, id: String?) {
        setContext(context)
        // A null id becomes an empty string, which toInt rejects when the request runs.
        this.id = id ?: ""
        start(GET_USER_SIG)

    }

    private fun requestUserSig() {
        restartableFirst(GET_USER_SIG, {
            // id.toInt() throws NumberFormatException for an empty or non-numeric id.
            NetUtil.service().getUserSig(id.toInt()).transformFilter(mContext)
        }, BiConsumer<LoginActivity, BaseRes<String>> { activity, res ->
            TIMManager.getInstance().login(id, res.data,object :TIMCallBack{
                override fun onSuccess() {
                    // The signature is saved only after the chat login succeeds, so a failed login
                    // leaves it unstored.
                    activity.getUserSigSucc()
                    AccountManager.saveUserSig(res.data)
                }

                override fun onError(code: Int, desc: String?) {
                    // On failure the activity is not notified, and only the log entry and the
                    // error toast report it.
                    Log.d("TIM", "TIM Login failed===>>p0===>>>$code=====>>>>p1===>>$desc")
                    RxToast.error("聊天服务登录失败")

                }

            })

        })
    }
    // endregion  -o-



}
