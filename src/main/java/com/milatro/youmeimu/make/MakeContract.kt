/*
 * Declares the profile screen's contract: the presenter is asked for user info with a Context, and
 * the view receives the resulting bean, which may be null.
 */
package com.milatro.youmeimu.make

import android.content.Context

import com.milatro.youmeimu.make.entity.bean.MakeBean

interface MakeContract {

    interface IMakePresenter {
        fun getUserInfo(context: Context)
    }

    interface IMakeView {
        fun getUserInfoSucc(bean: MakeBean?)
    }

}
