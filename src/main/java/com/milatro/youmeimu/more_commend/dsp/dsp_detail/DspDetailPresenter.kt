/*
 * Loads a detail record and its comments for the DspDetailActivity view, and sends new comments,
 * replies and follow or unfollow requests. onCreate registers one restartable request per id, each
 * built from a lambda that reads this presenter's fields. Each public method first stores the
 * context and its arguments in those fields, then starts the matching id. Results go back to the
 * view through BiConsumer callbacks that call the matching success method. The comment,
 * add-comment and reply requests share beId and commentContent, so each uses whatever the latest
 * caller stored.
 */
package com.milatro.youmeimu.more_commend.dsp.dsp_detail

import android.content.Context
import android.os.Bundle

import com.milatro.youmeimu.creative.attention.request.AddFollowRequest
import com.milatro.youmeimu.more_commend.cywa.detail.bean.AddCommentRequest
import com.milatro.youmeimu.more_commend.cywa.detail.bean.CommentBean
import com.milatro.youmeimu.more_commend.cywa.detail.bean.CommentDetailBean
import com.milatro.youmeimu.more_commend.cywa.detail.bean.ReplyDetailBean
import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.transformFilter
import com.brasaza.base.BasePresenter
import com.brasaza.response.BaseRes

import io.reactivex.functions.BiConsumer

class DspDetailPresenter : BasePresenter<DspDetailActivity>() {

    /**
     * The six ids must stay distinct, since each keys one restartable.
     */
    private val GET_DSP_DETAIL = 0
    private val GET_COMMENT_DETAIL = 1
    private val ADD_COMMENT = 2
    private val REPLY = 3
    private val ADD_FOLLOW = 4
    private val DEL_FOLLOW = 5

    private var id = -1
    private var beId = -1
    private var page = 1
    private var parentId = 0
    private var position = 0
    private var followUserId = -1

    private var commentContent = ""

    /**
     * Registers the six requests once; the public methods below only start them by id, so they
     * rely on this having run first.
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


    //请求评论
    private fun requestCommentDetail() {
        // The lambda reads beId and page when the request is built, so getCommentDetail stores
        // both before calling start; type is always passed as 4.
        restartableFirst(
            GET_COMMENT_DETAIL,
            { NetUtil.service().getCommentDetail(beId, page, type = 4).transformFilter(mContext) },
            BiConsumer { dspDetailActivity: DspDetailActivity, response: BaseRes<CommentBean> ->
                response.data?.let {
                    // A response whose data is null calls nothing on the view.
                    dspDetailActivity.getCommentDetailSucc(it)
                }
            }
        )
    }

    //获取评论
    fun getCommentDetail(context: Context, beId: Int, page: Int) {
        // setContext stores the context that transformFilter(mContext) receives inside the request
        // lambda.
        setContext(context)
        this.beId = beId
        this.page = page
        start(GET_COMMENT_DETAIL)
    }


    //发送评论
    fun addComment(context: Context, beId: Int, commentContent: String) {
        setContext(context)
        this.beId = beId
        this.commentContent = commentContent
        start(ADD_COMMENT)
    }


    //添加评论
    private fun requestAddComment() {
        restartableFirst(
            ADD_COMMENT,
            {
                // Unlike reply, this request does not pass parentId, so a parentId stored by an
                // earlier reply does not affect a new comment.
                NetUtil.service().addComment(
                    AddCommentRequest(
                        beId = beId,
                        content = commentContent,
                        type = 4
                    )
                ).transformFilter(mContext)
            },
            BiConsumer { dspDetailActivity: DspDetailActivity, response: BaseRes<CommentDetailBean> ->
                response.data?.let {
                    dspDetailActivity.addCommentSucc(it)
                }
            }
        )
    }


    //回复
    fun reply(
        context: Context,
        beId: Int,
        parentId: Int,
        commentContent: String,
        position: Int
    ) {
        setContext(context)
        this.beId = beId
        this.parentId = parentId
        // position is not sent to the server; it is kept only so replySucc can tell the view which
        // list item the reply belongs to.
        this.position = position
        this.commentContent = commentContent
        start(REPLY)
    }


    //请求回复
    private fun requestReply() {
        restartableFirst(
            REPLY,
            {
                NetUtil.service().reply(
                    AddCommentRequest(
                        beId = beId,
                        content = commentContent,
                        parentId = parentId,
                        type = 4
                    )
                ).transformFilter(mContext)
            },
            BiConsumer { dspDetailActivity: DspDetailActivity, response: BaseRes<ReplyDetailBean> ->
                response.data?.let {
                    // position is read when the result arrives, so it holds the value stored by
                    // the latest reply call at that moment.
                    dspDetailActivity.replySucc(it, position)
                }
            }
        )
    }

    //请求详情
    fun getDspDetail(context: Context, id: Int) {
        setContext(context)
        this.id = id
        start(GET_DSP_DETAIL)
    }

    private fun requestDetail() {
        // The request uses id, which stays -1 until getDspDetail stores one.
        restartableFirst(
            GET_DSP_DETAIL,
            { NetUtil.service().getDspDetail(id).transformFilter(mContext)},
            BiConsumer { dspDetailActivity: DspDetailActivity, response: BaseRes<DspDetailResponse> ->
                dspDetailActivity.getDetailSucc(response.data!!)
            }
        )
    }

    //添加关注
    fun addFollow(context: Context, userId: Int) {
        setContext(context)
        this.followUserId = userId
        start(ADD_FOLLOW)
    }

    private fun requestAddFollow() {
        // Both follow requests share followUserId and report to the same addOrDelFollowSucc while
        // ignoring the response body, so the callback does not say which one finished.
        restartableFirst(
            ADD_FOLLOW,
            { NetUtil.service().addFollow(AddFollowRequest(followUserId)).transformFilter(mContext)},
            BiConsumer { dspDetailActivity: DspDetailActivity, _: BaseRes<Any> ->
                dspDetailActivity.addOrDelFollowSucc()
            }
        )
    }

    //取消关注
    fun delFollow(context: Context, userId: Int) {
        setContext(context)
        this.followUserId = userId
        start(DEL_FOLLOW)
    }

    private fun requestDelFollow() {
        restartableFirst(
            DEL_FOLLOW,
            { NetUtil.service().delFollow(followUserId).transformFilter(mContext)},
            BiConsumer { dspDetailActivity: DspDetailActivity, _: BaseRes<Any> ->
                dspDetailActivity.addOrDelFollowSucc()
            }
        )
    }
}
