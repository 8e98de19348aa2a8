/*
 * Runs the followed-article request through the nucleus restartable mechanism. onCreate registers
 * the request under GET_WORKBENCH_DATA, and getAttentionData stores the context and page, then
 * starts it. The response's data is delivered to AttentionFragmet.getAttentionDataSucc.
 */
package com.milatro.youmeimu.creative.attention

import android.content.Context
import android.os.Bundle

import com.milatro.youmeimu.creative.attention.response.AttentionResponse
import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.transformFilter
import com.brasaza.base.BasePresenter
import com.brasaza.nucleus.presenter.Factory
import com.brasaza.response.BaseRes

import io.reactivex.functions.BiConsumer

class AttentionPresenter : BasePresenter<AttentionFragmet>() {
    private val GET_WORKBENCH_DATA = 0
    private var page: Int = 1

    fun getAttentionData(context: Context, page: Int) {
        setContext(context)
        // This is stored before start because the factory reads page and mContext only when it
        // builds the request.
        this.page = page
        start(GET_WORKBENCH_DATA)
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        restartableFirst(GET_WORKBENCH_DATA, Factory {
            NetUtil.service().getFollowArticleList(page).transformFilter(mContext)
        }, BiConsumer<AttentionFragmet, BaseRes<AttentionResponse>> { fragmet, res ->
            fragmet.getAttentionDataSucc(res.data)
        })
    }


}
