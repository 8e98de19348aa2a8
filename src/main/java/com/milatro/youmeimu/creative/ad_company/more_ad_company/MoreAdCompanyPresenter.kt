/*
 * Presenter bound to MoreAdCompanyActivity that only runs the base onCreate and starts no
 * requests.
 */
package com.milatro.youmeimu.creative.ad_company.more_ad_company

import android.os.Bundle

import com.brasaza.base.BasePresenter

class MoreAdCompanyPresenter : BasePresenter<MoreAdCompanyActivity>() {

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
    }

}
