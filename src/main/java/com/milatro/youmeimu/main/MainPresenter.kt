/*
 * Presenter for the main activity; onCreate only calls super, and getData just hands the given
 * context to setContext.
 */
package com.milatro.youmeimu.main

import android.content.Context
import android.os.Bundle

import com.brasaza.base.BasePresenter

/**
 * description: 主页面
 */
class MainPresenter : BasePresenter<MainActivity>(), MainContract.IMainPresenter {
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

    }

    fun getData(context: Context) {
        this@MainPresenter.setContext(context)
    }

}
