/*
 * Fetches one page of the list through NetUtil and hands the result to
 * ZhuBoListActivity.getZhuBoListSucc. onCreate registers the request once under GET_LIST.
 * getZhuBoList stores page and typeId in fields and then starts that request, so the factory reads
 * the latest values.
 */
package com.milatro.youmeimu.zhubo

import android.content.Context
import android.os.Bundle
import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.transformFilter
import com.brasaza.base.BasePresenter
import com.brasaza.nucleus.presenter.Factory
import com.brasaza.response.BaseRes
import io.reactivex.Observable
import io.reactivex.functions.BiConsumer

class ZhuBoListPresenter : BasePresenter<ZhuBoListActivity>() {
    private var page: Int = 1
    private var typeId: Int = 0
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        requestZhuBoList()
    }

    private val GET_LIST = 0
    private fun requestZhuBoList() {
        // The factory runs again on each start(GET_LIST), picking up the page and typeId set just
        // before.
        restartableFirst(GET_LIST, Factory<Observable<BaseRes<ZhuBoResponse>>> {
            NetUtil.service().getPresenterList(page, typeId = typeId).transformFilter(mContext)
        },
            BiConsumer { activity, res -> activity.getZhuBoListSucc(res.data) })
    }

    fun getZhuBoList(context: Context, page: Int,typeId:Int) {
        setContext(context)
        this.page = page
        this.typeId=typeId
        start(GET_LIST)
    }
}
