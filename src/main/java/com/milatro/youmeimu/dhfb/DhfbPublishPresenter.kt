/*
 * Presenter attached to DhfbPublishFragment through RequiresPresenter; it adds nothing beyond the
 * base onCreate.
 */
package com.milatro.youmeimu.dhfb

import android.os.Bundle
import com.brasaza.base.BasePresenter

class DhfbPublishPresenter : BasePresenter<DhfbPublishFragment>() {

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

    }
}
