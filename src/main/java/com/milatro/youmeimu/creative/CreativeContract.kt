/*
 * Pairs the workbench presenter with its view: the presenter's getWorkbenchData starts a load, and
 * the result reaches the view through getWorkbenchDataSucc, possibly as null.
 */
package com.milatro.youmeimu.creative

import android.content.Context
import com.milatro.youmeimu.creative.entity.response.CreativeResponse

interface CreativeContract {

    interface IWorkbenchPresenter {
        fun getWorkbenchData(context: Context)
    }

    interface IWorkbenchView {
        fun getWorkbenchDataSucc(creativeResponse: CreativeResponse?)
    }


}
