/*
 * Completes an SMS-code login by saving the returned login info through AccountManager before
 * passing the same data to the activity's loginSucc.
 */
package com.milatro.youmeimu.login

import com.milatro.youmeimu.login.entity.LoginInfoBean
import com.milatro.youmeimu.utils.AccountManager
import com.brasaza.response.BaseRes

import io.reactivex.functions.BiConsumer

object LoginBySmsCodeSucc : BiConsumer<LoginActivity,BaseRes<LoginInfoBean>> {
    override fun accept(activity: LoginActivity, res: BaseRes<LoginInfoBean>) {
        AccountManager.saveLoginInfo(res.data)
        activity.loginSucc(res.data)

    }
}
