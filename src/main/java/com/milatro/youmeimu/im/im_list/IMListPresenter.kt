/*
 * Presenter for IMListActivity; it only forwards onCreate to the base presenter.
 */
package com.milatro.youmeimu.im.im_list

import android.os.Bundle
import com.brasaza.base.BasePresenter

class IMListPresenter : BasePresenter<IMListActivity>() {
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
    }
}
