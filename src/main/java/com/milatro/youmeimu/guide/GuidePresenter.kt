/*
 * Presenter for the guide screen; it adds nothing to the base presenter's creation step.
 */
package com.milatro.youmeimu.guide

import android.os.Bundle
import com.brasaza.base.BasePresenter

class GuidePresenter : BasePresenter<GuideActivity>(), GuideContract.IGuidePresenter {


    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
    }
}
