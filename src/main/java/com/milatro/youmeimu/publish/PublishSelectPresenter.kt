/*
 * Presenter for the publish selection screen; it adds nothing beyond the base presenter's
 * creation.
 */
package com.milatro.youmeimu.publish

import android.os.Bundle
import com.brasaza.base.BasePresenter

class PublishSelectPresenter : BasePresenter<PublishSelectActivity>() {
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
    }

}
