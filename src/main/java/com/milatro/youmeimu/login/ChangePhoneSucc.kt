/*
 * Handles a successful phone-binding response by saving the returned login info through
 * AccountManager first, then passing the same data to the activity.
 */
package com.milatro.youmeimu.login

import com.milatro.youmeimu.login.entity.LoginInfoBean
import com.milatro.youmeimu.utils.AccountManager
import com.brasaza.response.BaseRes

import io.reactivex.functions.BiConsumer

object ChangePhoneSucc :BiConsumer<LoginActivity,BaseRes<LoginInfoBean>> {
    override fun accept(activity: LoginActivity, res: BaseRes<LoginInfoBean>) {
        AccountManager.saveLoginInfo(res.data)
        activity.bindPhoneSucc(res.data)
    }

}
