/*
 * Presenter attached to the detail activity through RequiresPresenter, adding nothing beyond
 * BasePresenter.
 */
package com.milatro.youmeimu.ad_company_or_ad_people_detail

import android.os.Bundle

import com.brasaza.base.BasePresenter

class AdCompanyOrAdPeopleDetailPresenter : BasePresenter<AdCompanyOrAdPeopleDetailActivity>() {
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
    }
}
