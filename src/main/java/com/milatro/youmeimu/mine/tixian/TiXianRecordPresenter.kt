/*
 * Presenter for TiXianRecordActivity that only forwards onCreate to BasePresenter.
 */
package com.milatro.youmeimu.mine.tixian

import android.os.Bundle
import com.brasaza.base.BasePresenter

class TiXianRecordPresenter : BasePresenter<TiXianRecordActivity>() {
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
    }
}
