/*
 * The view passes raw Editable input to resetPsw, and the presenter answers with either
 * showWarningToast or resetPswSucc.
 */
package com.milatro.youmeimu.reset_password

import android.content.Context
import android.text.Editable

interface ResetPswContract {

    interface IResetPswPresenter {

        fun resetPsw(context: Context, phone: String, smsCode: String, psw: Editable?, pswAgain: Editable?)
    }

    interface IResetPswView {

        fun showWarningToast(toast: String)

        fun resetPswSucc(phone: String, psw: String)
    }
}
