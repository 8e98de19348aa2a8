/*
 * Registers four restartable network requests in onCreate, each keyed by an int id. The public
 * methods set the context, store their argument in a field and start the matching id. Each factory
 * reads that field and mContext only when it runs, and each consumer hands the reply's data to
 * AttentionListActivity. Registration must come before any start, which onCreate ensures, and a
 * later call overwrites the stored page or user id.
 */
package com.milatro.youmeimu.creative.attention.attention_list

import android.content.Context
import android.os.Bundle

import com.milatro.youmeimu.creative.attention.request.AddFollowRequest
import com.milatro.youmeimu.creative.attention.response.AttentionResponse
import com.milatro.youmeimu.creative.attention.response.WorthAttentionBean
import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.transformFilter
import com.brasaza.base.BasePresenter
import com.brasaza.nucleus.presenter.Factory
import com.brasaza.response.BaseRes

import io.reactivex.Observable
import io.reactivex.functions.BiConsumer

class AttentionListPresenter : BasePresenter<AttentionListActivity>() {
    /**
     * Copied from the activity on each getArticleList call and read by the article factory.
     */
    private var page = 1
    /**
     * Shared by follow and unfollow, so it holds the user id of the latest call.
     */
    private var followUserId=-1
    /**
     * These ids tie each start call to its registered request, so they must all differ.
     */
    private val GET_ARTICLE_LIST = 1
    private val GET_ATTENTION_LIST = 2
    private val ADD_FOLLOW = 3
    private val DEL_FOLLOW=4
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Each request has to be registered here before its start call can run it.
        requestAttentionList()
        requestArticleList()
        requestAddFollow()
        requestDelFollow()
    }

    fun getAttentionList(context: Context) {
        setContext(context)
        start(GET_ATTENTION_LIST)
    }

    private fun requestAttentionList() {

        // The factory is built when start runs, so it uses the mContext from the preceding
        // setContext call.
        restartableFirst(GET_ATTENTION_LIST, Factory<Observable<BaseRes<WorthAttentionBean>>> {
            NetUtil.service().getWorthFollowList().transformFilter(mContext)
        }, BiConsumer<AttentionListActivity, BaseRes<WorthAttentionBean>> { activity, baseRes ->
            activity.getAttentionDataSucc(baseRes.data)
        })

    }

    fun getArticleList(context: Context, page: Int) {
        setContext(context)
        // Stored before start, because the factory reads this field and not the argument.
        this.page = page
        start(GET_ARTICLE_LIST)
    }

    private fun requestArticleList() {

        restartableFirst(GET_ARTICLE_LIST, Factory<Observable<BaseRes<AttentionResponse>>> {
            NetUtil.service().getFollowArticleList(page).transformFilter(mContext)
        }, BiConsumer<AttentionListActivity, BaseRes<AttentionResponse>> { activity, baseRes ->
            activity.getArticleSucc(baseRes.data)
        })

    }

    fun addFollow(context:Context,userId:Int){
        setContext(context)
        followUserId=userId
        start(ADD_FOLLOW)
    }

    private fun requestAddFollow(){
        // The follow reply body is ignored. Any reply that gets through transformFilter calls the
        // shared success callback.
        restartableFirst(ADD_FOLLOW, Factory<Observable<BaseRes<Any>>> {
            NetUtil.service().addFollow(AddFollowRequest(followUserId)).transformFilter(mContext)
        }, BiConsumer<AttentionListActivity, BaseRes<Any>> { activity, baseRes ->
            activity.addOrDelFollowSucc()
        })
    }


    fun delFollow(context:Context,userId:Int){
        setContext(context)
        followUserId=userId
        start(DEL_FOLLOW)
    }

    private fun requestDelFollow(){
        restartableFirst(DEL_FOLLOW, Factory<Observable<BaseRes<Any>>> {
            // Unfollow sends the bare user id, while follow wraps it in AddFollowRequest, and both
            // report through addOrDelFollowSucc.
            NetUtil.service().delFollow(followUserId).transformFilter(mContext)
        }, BiConsumer<AttentionListActivity, BaseRes<Any>> { activity, baseRes ->
            activity.addOrDelFollowSucc()
        })
    }

}
