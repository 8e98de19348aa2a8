/*
 * Pairs the personal-data screen's logout callback with the presenter's logout request.
 */
package com.milatro.youmeimu.personal_data

import android.content.Context

interface PersonalDataContract {
    interface IPersonalDataView {
        fun logoutSucc()
    }

    interface IPersonalDataPresenter {
        fun logout(context: Context)
    }
}
