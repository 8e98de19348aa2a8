/*
 * Pairs with HelpActivity and only forwards onCreate to its base presenter.
 */
package com.milatro.youmeimu.mine.help

import android.os.Bundle

import com.brasaza.base.BasePresenter

class HelpPresenter : BasePresenter<HelpActivity>() {
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
    }
}
