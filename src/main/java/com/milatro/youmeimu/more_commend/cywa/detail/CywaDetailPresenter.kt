/*
 * Runs the detail screen's network calls through BasePresenter's restartable mechanism. onCreate
 * registers one restartableFirst factory per request id. Each public method stores its arguments
 * in fields, sets the context, then calls start with that id. The factory reads those fields when
 * it builds the NetUtil call, so they must be assigned before start. Results reach
 * CywaDetailActivity through its callbacks. The fields are shared between request kinds, so the
 * values present when a factory runs are the ones that get sent.
 */
package com.milatro.youmeimu.more_commend.cywa.detail

import android.content.Context
import android.os.Bundle

import com.milatro.youmeimu.creative.attention.request.AddFollowRequest
import com.milatro.youmeimu.more_commend.cywa.detail.bean.AddCommentRequest
import com.milatro.youmeimu.more_commend.cywa.detail.bean.CommentBean
import com.milatro.youmeimu.more_commend.cywa.detail.bean.CommentDetailBean
import com.milatro.youmeimu.more_commend.cywa.detail.bean.CywaDetailResponse
import com.milatro.youmeimu.more_commend.cywa.detail.bean.ReplyDetailBean
import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.transformFilter
import com.brasaza.base.BasePresenter
import com.brasaza.response.BaseRes

class CywaDetailPresenter : BasePresenter<CywaDetailActivity>(), CywaDetailContract.IDetailPresenter {

    /**
     * These request ids are distinct, so each start call reaches the one factory registered under
     * its id.
     */
    private val GET_DETAIL = 0
    private val GET_COMMENT_DETAIL = 1
    private val ADD_COMMENT = 2
    private val REPLY = 3
    private val ADD_FOLLOW = 4
    private val DEL_FOLLOW = 5
    /**
     * id is shared by the detail, comment-page, add-comment and reply requests, and stays -1 until
     * one of them sets it.
     */
    private var id = -1
    private var page = 1
    private var parentId = 0
    private var followUserId = -1
    private var position = 0
    private var commentContent = ""

    /**
     * All six factories are registered here, and the public methods below only trigger them by id.
     */
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        requestDetail()
        requestCommentDetail()
        requestAddComment()
        requestReply()
        requestAddFollow()
        requestDelFollow()
    }

    private fun requestDetail() {
        restartableFirst(GET_DETAIL, {
            NetUtil.service().getArticleInfo(id).transformFilter(mContext)
        }, { activity, res: BaseRes<CywaDetailResponse> ->
            activity.getDetailSucc(res.data!!)
        })
    }

    override fun getDetail(context: Context, id: Int) {
        setContext(context)
        this.id = id
        start(GET_DETAIL)
    }

    private fun requestCommentDetail() {
        // If data is null, no callback is made, so the view hears nothing for that page.
        restartableFirst(GET_COMMENT_DETAIL, {
            NetUtil.service().getCommentDetail(id, page).transformFilter(mContext)
        }, { activity, res: BaseRes<CommentBean> ->
            res.data?.run { activity.getCommentDetailSucc(this) }
        })
    }

    /**
     * The page is stored as given, so the caller decides which page comes next.
     */
    override fun getCommentDetail(context: Context, beId: Int, page: Int) {
        setContext(context)
        this.id = beId
        this.page = page
        start(GET_COMMENT_DETAIL)
    }

    override fun addComment(context: Context, beId: Int, commentContent: String) {
        setContext(context)
        this.id = beId
        this.commentContent = commentContent
        start(ADD_COMMENT)
    }

    private fun requestAddComment() {
        restartableFirst(ADD_COMMENT, {
            // This request is built without a parentId, while the reply request below adds one to
            // the same request type.
            NetUtil.service().addComment(AddCommentRequest(id, commentContent)).transformFilter(mContext)
        }, { activity, res: BaseRes<CommentDetailBean> ->
            res.run { data }?.run { activity.addCommentSucc(this) }
        })
    }

    /**
     * position is never sent to the server and is kept only to be echoed back in replySucc.
     */
    override fun reply(context: Context, beId: Int, parentId: Int, commentContent: String, position: Int) {
        setContext(context)
        this.id = beId
        this.parentId = parentId
        this.position = position
        this.commentContent = commentContent
        start(REPLY)
    }

    private fun requestReply() {
        restartableFirst(REPLY, {
            NetUtil.service().reply(AddCommentRequest(id, commentContent, parentId)).transformFilter(mContext)
        }, { activity, res: BaseRes<ReplyDetailBean> ->
            res.data?.run { activity.replySucc(this, position) }
        })
    }

    /**
     * This method is not in the contract interface. Follow and unfollow share followUserId and the
     * same success callback, so the callback does not say which one finished.
     */
    fun addFollow(context: Context, userId: Int) {
        setContext(context)
        this.followUserId = userId
        start(ADD_FOLLOW)
    }

    private fun requestAddFollow() {
        restartableFirst(ADD_FOLLOW, {
            // The response body is ignored, and any result that reaches this callback counts as
            // success.
            NetUtil.service().addFollow(AddFollowRequest(followUserId)).transformFilter(mContext)
        }, { activity, res: BaseRes<Any>? ->
            activity.addOrDelFollowSucc()
        })
    }

    fun delFollow(context: Context, userId: Int) {
        setContext(context)
        this.followUserId = userId
        start(DEL_FOLLOW)
    }

    private fun requestDelFollow() {
        restartableFirst(DEL_FOLLOW, {
            // Unfollow passes the bare user id instead of a request object like addFollow.
            NetUtil.service().delFollow(followUserId).transformFilter(mContext)
        }, { activity, res: BaseRes<Any>? ->
            activity.addOrDelFollowSucc()
        })
    }
}
