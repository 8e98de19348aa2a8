/*
 * Presenter for the profile screen. It keeps the caller's Context and then starts the task
 * identified by GET_USER_INFO.
 */
package com.milatro.youmeimu.make

import android.content.Context
import android.os.Bundle

import com.brasaza.base.BasePresenter

class MakePresenter : BasePresenter<MakeFragment>(), MakeContract.IMakePresenter {

    private val GET_USER_INFO: Int = 0

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
    }

    override fun getUserInfo(context: Context) {
        // The Context is stored before start is called.
        this.mContext = context
        start(GET_USER_INFO)
    }

}
