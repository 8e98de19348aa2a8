/*
 * Empty marker interfaces that pair the week data view with its presenter.
 */
package com.milatro.youmeimu.week_data

interface WeekDataContract {
    interface IWeekDataPresenter
    interface IWeekDataView
}
