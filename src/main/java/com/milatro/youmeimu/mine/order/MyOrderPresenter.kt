/*
 * Presenter for MyOrderActivity that adds nothing to BasePresenter, since onCreate only calls the
 * base.
 */
package com.milatro.youmeimu.mine.order

import android.os.Bundle

import com.brasaza.base.BasePresenter

class MyOrderPresenter : BasePresenter<MyOrderActivity>() {

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
    }
}
