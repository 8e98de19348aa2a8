/*
 * Passes a check-code response's data to the activity; the unchecked cast throws when the data is
 * not a String.
 */
package com.milatro.youmeimu.login

import com.brasaza.response.BaseRes

import io.reactivex.functions.BiConsumer

object CheckCodeSucc :BiConsumer<LoginActivity,BaseRes<Any>> {
    override fun accept(activity: LoginActivity, res: BaseRes<Any>) {
        activity.checkCodeSucc(res.data as String)
    }

}
