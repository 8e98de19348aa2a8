/*
 * Presenter bound to HistoryWeekDataActivity; its onCreate only delegates to BasePresenter.
 */
package com.milatro.youmeimu.history_week_data

import android.os.Bundle
import com.brasaza.base.BasePresenter

class HistoryWeekDataPresenter: BasePresenter<HistoryWeekDataActivity>(), HistoryWeekDataContract.IHistoryWeekDataPresenter{
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
    }
}
