package com.milatro.youmeimu.regist

import android.content.Context
import android.text.Editable

/**
 * Pairs the registration screen with its presenter. The view exposes the two callbacks the
 * presenter invokes on success, and the presenter takes the raw Editable contents of the form
 * fields.
 */
interface RegistContract {

    interface IRegistView {
        /**
         *验证码获取成功
         */
        fun getSmsCodeSucc()

        /**
         * 跳转下一步
         */
        fun goToNext(name:String, phoneNumber:String, smsCode: String)
    }

    interface IRegistPresenter {
        /**
         * 获取验证码
         */
        fun getSmsCode(context: Context, phoneNumber: Editable?)

        /**
         * 下一步
         */
        fun doNext(context: Context, name: Editable?, phoneNumber: Editable?, smsCode: Editable?)
    }
}
