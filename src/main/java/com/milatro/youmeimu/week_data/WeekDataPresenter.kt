/*
 * Presenter for the week data screen; it adds nothing beyond the base presenter's onCreate.
 */
package com.milatro.youmeimu.week_data

import android.os.Bundle

import com.brasaza.base.BasePresenter

class WeekDataPresenter : BasePresenter<WeekDataActivity>(), WeekDataContract.IWeekDataPresenter {
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
    }


}
