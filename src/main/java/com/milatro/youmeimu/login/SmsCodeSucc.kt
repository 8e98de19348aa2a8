/*
 * Tells the activity that the verification code was sent and ignores the response's payload.
 */
package com.milatro.youmeimu.login

import com.brasaza.response.BaseRes

import io.reactivex.functions.BiConsumer

object SmsCodeSucc : BiConsumer<LoginActivity,BaseRes<Any>>{
    override fun accept(activity: LoginActivity, res: BaseRes<Any>) {
        activity.getSmsCodeSucc()
    }
}
