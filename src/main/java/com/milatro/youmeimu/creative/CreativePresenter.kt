/*
 * Loads workbench data for the view. onCreate registers a restartable request under
 * GET_WORKBENCH_DATA, and getWorkbenchData sets a context and starts that request. The response's
 * data is then delivered to the fragment's getWorkbenchDataSucc.
 */
package com.milatro.youmeimu.creative

import android.content.Context
import android.os.Bundle
import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.AccountManager
import com.milatro.youmeimu.utils.transformFilter
import com.brasaza.base.BasePresenter
import com.brasaza.nucleus.presenter.Factory
import com.brasaza.request.BaseReq
import io.reactivex.functions.BiConsumer

class CreativePresenter : BasePresenter<CreativeFragment>(), CreativeContract.IWorkbenchPresenter {

    private val GET_WORKBENCH_DATA = 0


    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        restartableFirst(
            GET_WORKBENCH_DATA, Factory {
                NetUtil.service().getWorkbenchData(BaseReq(AccountManager.getId()))
                    .transformFilter(mContext!!)
            },
            BiConsumer { fragment, res ->
                fragment.getWorkbenchDataSucc(res.data)
            }
        )
    }


    override fun getWorkbenchData(context: Context) {
        // The factory dereferences mContext with !!, so a context must be in place before start
        // runs it.
        setContext(context)
        start(GET_WORKBENCH_DATA)
    }
}
