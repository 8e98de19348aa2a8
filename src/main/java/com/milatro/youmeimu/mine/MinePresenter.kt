/*
 * Loads the current user's info for MineFragment. onCreate registers one request under
 * GET_USER_INFO, built from the stored account id. getUserInfo sets the context and starts that
 * request. Each successful response is shown by the fragment and then saved through
 * AccountManager.
 */
package com.milatro.youmeimu.mine

import android.content.Context
import android.os.Bundle

import com.milatro.youmeimu.mine.entity.bean.UserInfoBean
import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.AccountManager
import com.milatro.youmeimu.utils.transformFilter
import com.brasaza.base.BasePresenter
import com.brasaza.nucleus.presenter.Factory
import com.brasaza.response.BaseRes

import io.reactivex.Observable
import io.reactivex.functions.BiConsumer

class MinePresenter : BasePresenter<MineFragment>(), MineContract.IMinePresenter {

    private val GET_USER_INFO = 0

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        restartableFirst(GET_USER_INFO,
                Factory<Observable<BaseRes<UserInfoBean>>> {
                    // AccountManager.getId() is converted with toInt, so a value that is not numeric
                    // throws when the request is built.
                    NetUtil.service().getUserInfo(AccountManager.getId().toInt()).transformFilter(mContext)
                },
                BiConsumer { fragment: MineFragment, res ->
                    fragment.getUserInfoSucc(res.data!!)
                    // Runs after the fragment call, so a null data that stops at the !! above
                    // leaves the saved info untouched.
                    AccountManager.saveUserInfo(res.data)
                }
        )
    }

    /**
     * Called from MineFragment on start, on pull and on refresh.
     */
    override fun getUserInfo(context: Context) {
        setContext(context)
        start(GET_USER_INFO)
    }
}
