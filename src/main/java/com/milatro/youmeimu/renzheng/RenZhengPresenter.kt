/*
 * Presenter bound to RenZhengActivity that only forwards onCreate to its base class.
 */
package com.milatro.youmeimu.renzheng

import android.os.Bundle
import com.brasaza.base.BasePresenter

class RenZhengPresenter : BasePresenter<RenZhengActivity>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
