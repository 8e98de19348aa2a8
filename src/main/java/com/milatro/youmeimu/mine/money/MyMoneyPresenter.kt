/*
 * Presenter for MyMoneyActivity that adds nothing to BasePresenter, since onCreate only calls the
 * base.
 */
package com.milatro.youmeimu.mine.money

import android.os.Bundle

import com.brasaza.base.BasePresenter

class MyMoneyPresenter : BasePresenter<MyMoneyActivity>() {

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
    }
}
