/*
 * Defines the two sides of the login flow. The presenter methods take a Context and the raw
 * Editable field contents, and the view methods report each successful step back. In
 * LoginActivity, loginSucc or bindPhoneSucc leads to getUserSig, which ends in getUserSigSucc.
 */
package com.milatro.youmeimu.login

import android.content.Context
import android.text.Editable
import com.milatro.youmeimu.login.entity.LoginInfoBean

interface LoginContract {
    interface ILoginView {
        fun checkCodeSucc(code: String)

        fun loginSucc(item: LoginInfoBean?)

        fun getUserSigSucc()

        fun getSmsCodeSucc()
        fun bindPhoneSucc(item: LoginInfoBean?)
    }

    interface ILoginPresenter {
        fun loginByPsw(context: Context, phoneNum: Editable?, psw: Editable?)

        fun loginBySmsCode(context: Context, phoneNum: Editable?, imgCode: Editable?, smsCode: Editable?)

        fun getCheckCode(context: Context)

        /**
         * type selects what the SMS code is for: LoginActivity passes "2" for login and "4" for
         * phone binding.
         */
        fun getSmsCode(context: Context, phoneNum: Editable?, imgCode: Editable?, type: String)

        fun bindPhone(context: Context, phoneNum: Editable?, imgCode: Editable?, smsCode: Editable?)

        fun getUserSig(context: Context, id: String?)
        
    }
}
