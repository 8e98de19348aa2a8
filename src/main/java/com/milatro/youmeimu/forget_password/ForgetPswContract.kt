/*
 * Pairs the forgot-password presenter, which takes raw and possibly null Editable fields, with the
 * view it calls back once a code is sent or both fields pass their checks.
 */
package com.milatro.youmeimu.forget_password

import android.content.Context
import android.text.Editable

interface ForgetPswContract {

    interface IForgetPswPresenter {

        /**
         * 发送验证码
         */
        fun getSmsCode(context: Context, phone: Editable?)

        /**
         * 前往下一步
         */
        fun doNext(context: Context, phone: Editable?, smsCode: Editable?)
    }

    interface IForgetPswView {
        /**
         * 发送验证码成功
         */
        fun getSmsCodeSucc()

        /**
         * 前往下一步
         */
        fun goToNext(phoneNumber: String, smsCode: String)
    }
}
