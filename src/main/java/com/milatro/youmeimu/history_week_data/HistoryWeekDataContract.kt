/*
 * Declares empty marker interfaces for the history week view and presenter.
 */
package com.milatro.youmeimu.history_week_data

interface HistoryWeekDataContract {
    interface IHistoryWeekDataView
    interface IHistoryWeekDataPresenter
}
