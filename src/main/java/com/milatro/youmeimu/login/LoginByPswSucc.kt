/*
 * Completes a password login by telling the activity first and only then saving the login info,
 * which is the reverse of the SMS-login order.
 */
package com.milatro.youmeimu.login

import com.milatro.youmeimu.login.entity.LoginInfoBean
import com.milatro.youmeimu.utils.AccountManager
import com.brasaza.response.BaseRes

import io.reactivex.functions.BiConsumer

object LoginByPswSucc : BiConsumer<LoginActivity, BaseRes<LoginInfoBean>> {

    override fun accept(activity: LoginActivity, res: BaseRes<LoginInfoBean>) {
        activity.loginSucc(res.data)
        AccountManager.saveLoginInfo(res.data)

    }
}
