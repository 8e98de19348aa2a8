/*
 * Relays article-list requests from ShouCangActivity to the network and hands the response back to
 * the activity. onCreate registers the restartable once. getArticleList stores the context and
 * page and then starts the request; the request closure reads both when it runs.
 */
package com.milatro.youmeimu.mine.shoucang

import android.content.Context
import android.os.Bundle

import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.transformFilter
import com.brasaza.base.BasePresenter

class ShouCangPresenter : BasePresenter<ShouCangActivity>() {

    private var page = 1
    private var followUserId = -1

    private val GET_ARTICLE_LIST = 1
    private val GET_ATTENTION_LIST = 2
    private val ADD_FOLLOW = 3
    private val DEL_FOLLOW = 4


    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        requestArticleList()
    }

    fun getArticleList(context: Context, page: Int) {
        // Must come before start, because the request closure passes mContext to transformFilter.
        setContext(context)
        this.page = page
        start(GET_ARTICLE_LIST)
    }

    private fun requestArticleList() {
        restartableFirst(GET_ARTICLE_LIST,
                {
                    NetUtil.service().getFollowArticleList(page).transformFilter(mContext)
                }, { activity, res ->
            activity.getArticleSucc(res.data)
        })
    }


}
