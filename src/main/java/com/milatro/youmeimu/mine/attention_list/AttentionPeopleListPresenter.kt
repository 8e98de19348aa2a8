/*
 * Loads a paged follow list and sends follow and unfollow requests for the attention-list screen.
 * onCreate registers three restartable requests under integer ids. Each public method stores its
 * argument in a field, sets the context and starts the matching id, so the request factory reads
 * that field when it runs. Successful results go back to the attached AttentionPeopleListActivity,
 * and only list failures are logged.
 */
package com.milatro.youmeimu.mine.attention_list

import android.content.Context
import android.os.Bundle
import android.util.Log

import com.milatro.youmeimu.creative.attention.request.AddFollowRequest
import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.transformFilter
import com.brasaza.base.BasePresenter
import com.brasaza.nucleus.presenter.Factory
import com.brasaza.response.BaseRes

import io.reactivex.Observable
import io.reactivex.functions.BiConsumer

/**
 *
 * 关注人列表
 */
class AttentionPeopleListPresenter : BasePresenter<AttentionPeopleListActivity>() {
    private val GET_FOLLOW_LIST = 0

    /**
     * Page number read by the list factory at request time; getAttentionPeopleList sets it before
     * each start.
     */
    private var page = 1
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        requestGetList()
        requestAddFollow()
        requestDelFollow()
    }

    private fun requestGetList() {
        restartableFirst(GET_FOLLOW_LIST,
                Factory<Observable<BaseRes<AttentionPeopleResponse>>> { NetUtil.service().getFollowList(page).transformFilter(mContext) },
                BiConsumer { activity, res ->
                    activity.getListSucc(res.data)
                },
                BiConsumer { _, t ->
                    Log.d("getFollowList", t.toString())
                })
    }

    fun getAttentionPeopleList(context: Context, page: Int) {
        setContext(context)
        // Must be set before start, since the factory lambda reads the field only when it runs.
        this.page = page
        start(GET_FOLLOW_LIST)
    }

    private val ADD_FOLLOW = 3
    /**
     * Shared by the add and delete requests; addFollow and delFollow each overwrite it before
     * starting their request, and it stays -1 until one of them runs.
     */
    private var followUserId = -1

    fun addFollow(context: Context, userId: Int) {
        setContext(context)
        this.followUserId = userId
        start(ADD_FOLLOW)
    }

    private fun requestAddFollow() {
        restartableFirst(ADD_FOLLOW,
                Factory<Observable<BaseRes<Any>>> { NetUtil.service().addFollow(AddFollowRequest(followUserId)).transformFilter(mContext) },
                BiConsumer { activity, res ->
                    activity.addOrDelFollowSucc()
                })
    }

    private val DEL_FOLLOW = 4
    fun delFollow(context: Context, userId: Int) {
        setContext(context)
        this.followUserId = userId
        start(DEL_FOLLOW)
    }

    private fun requestDelFollow() {
        restartableFirst(DEL_FOLLOW,
                Factory<Observable<BaseRes<Any>>> { NetUtil.service().delFollow(followUserId).transformFilter(mContext) },
                BiConsumer { activity, res ->
                    activity.addOrDelFollowSucc()
                })
    }
}
