/*
 * Fetches pages of the ZhuBo list for MediaFragment. onCreate only registers the request under
 * GET_LIST and sends nothing. Each getZhuBoList call stores its context, page and typeId, then
 * starts that request. The response data goes to the fragment's getZhuBoListSucc.
 */
package com.milatro.youmeimu.media

import android.content.Context
import android.os.Bundle

import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.transformFilter
import com.milatro.youmeimu.zhubo.ZhuBoResponse
import com.brasaza.base.BasePresenter
import com.brasaza.nucleus.presenter.Factory
import com.brasaza.response.BaseRes

import io.reactivex.Observable
import io.reactivex.functions.BiConsumer

class MediaPresenter : BasePresenter<MediaFragment>() {

    private val GET_LIST = 0

    private var page = 1

    private var typeId = 0

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        requestZhuBoList()
    }

    private fun requestZhuBoList() {
        restartableFirst(GET_LIST,
                Factory<Observable<BaseRes<ZhuBoResponse>>> {
                    // page and typeId are read when the Factory runs, not when it is registered,
                    // so the values set in getZhuBoList just before start are the ones sent.
                    NetUtil.service().getPresenterList(page, 3,typeId).transformFilter(mContext)
                },
                BiConsumer { fragment: MediaFragment, res ->
                    fragment.getZhuBoListSucc(res.data)
                }
        )
    }

    fun getZhuBoList(context: Context, page: Int,typeId: Int) {
        setContext(context)
        this.page = page
        this.typeId=typeId
        start(GET_LIST)
    }

}
