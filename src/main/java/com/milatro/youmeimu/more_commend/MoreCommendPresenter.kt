/*
 * Presenter for MoreCommendActivity that only forwards onCreate to BasePresenter.
 */
package com.milatro.youmeimu.more_commend

import android.os.Bundle
import com.brasaza.base.BasePresenter

class MoreCommendPresenter: BasePresenter<MoreCommendActivity>() {
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
    }
}
