/*
 * Loads the home recommendation list for CommendFragmet. onCreate registers one restartable
 * request under GET_WORKBENCH_DATA. getCommendData stores the context and page and then starts
 * that request. The factory reads page and mContext only when it builds the Observable, and the
 * response's data goes to the fragment's getCommendDataSucc.
 */
package com.milatro.youmeimu.creative.commend

import android.content.Context
import android.os.Bundle
import com.milatro.youmeimu.api.ApiService
import com.milatro.youmeimu.creative.attention.response.AttentionResponse
import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.transformFilter
import com.brasaza.base.BasePresenter
import com.brasaza.nucleus.presenter.Factory
import com.brasaza.response.BaseRes
import io.reactivex.Observable
import io.reactivex.functions.BiConsumer

/**
 * description: 首页推荐列表获取
 */

class CommendPresenter : BasePresenter<CommendFragmet>() {
    private val GET_WORKBENCH_DATA = 0
    /**
     * The factory reads this when the request starts, so getCommendData has to set it before
     * calling start.
     */
    private var page = 1

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        restartableFirst(GET_WORKBENCH_DATA, object : Factory<Observable<BaseRes<AttentionResponse>>> {
            override fun create(): Observable<BaseRes<AttentionResponse>>? {
                return NetUtil.service().getHomeCommendList(page = page)
                        .transformFilter(context = mContext)
            }
        }, object : BiConsumer<CommendFragmet, BaseRes<AttentionResponse>> {
            // data may be null; it is passed through unchanged for the fragment to handle.
            override fun accept(fragmet: CommendFragmet, homeResponseBaseRes: BaseRes<AttentionResponse>) {
                fragmet.getCommendDataSucc(homeResponseBaseRes.data)
            }
        })
    }

    fun getCommendData(context: Context, page: Int) {
        // Set before start because create() passes mContext to transformFilter.
        setContext(context)
        this.page = page
        start(GET_WORKBENCH_DATA)
    }
}
