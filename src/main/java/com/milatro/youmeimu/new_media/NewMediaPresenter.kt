/*
 * Loads the new-media list for NewMediaActivity through a restartable request. onCreate registers
 * the GET_DATA request. getMediaList then stores the context and page and starts the request, and
 * the first response's data goes to getDataSucc.
 */
package com.milatro.youmeimu.new_media

import android.content.Context
import android.os.Bundle

import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.tv_media.bean.TvMediaRightBean
import com.milatro.youmeimu.utils.transformFilter
import com.brasaza.base.BasePresenter
import com.brasaza.nucleus.presenter.Factory
import com.brasaza.response.BaseRes

import io.reactivex.Observable
import io.reactivex.functions.BiConsumer

/**
 * 新媒体
 */

class NewMediaPresenter : BasePresenter<NewMediaActivity>() {
    private var page = -1
    private val GET_DATA = 2

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        restartableFirst(GET_DATA, Factory<Observable<BaseRes<TvMediaRightBean>>> {
            NetUtil.service().getNewMediaList(1, 40, 2).transformFilter(mContext)
        }, BiConsumer { newMediaActivity, res ->
            newMediaActivity.getDataSucc(res.data)
        }
        )
    }

    //获取新媒体资源list
    fun getMediaList(context: Context, page: Int) {
        // This must come before start, because the factory passes mContext to transformFilter when
        // the request runs.
        setContext(context)
        this.page = page
        start(GET_DATA)
    }

}
