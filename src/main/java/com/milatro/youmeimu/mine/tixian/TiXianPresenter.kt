/*
 * Adds nothing to BasePresenter; TiXianActivity makes its network calls itself.
 */
package com.milatro.youmeimu.mine.tixian

import android.os.Bundle

import com.brasaza.base.BasePresenter

class TiXianPresenter : BasePresenter<TiXianActivity>() {

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

    }

}
