/*
 * Declares the callback the splash screen receives and the request its presenter handles.
 */
package com.milatro.youmeimu.splash

import android.content.Context

interface SplashContract {
    interface ISplashView{
        fun getUserSigSucc()
    }
    interface ISplashPresenter{
        fun getUserSig(context: Context)
    }
}
