/*
 * Runs the network calls for a TV media detail screen: loading the media item, loading a page of
 * its comments, posting a comment and posting a reply. onCreate registers four restartable
 * requests under integer ids. Each public method sets the context, copies its arguments into
 * shared fields and starts the matching id. Each request lambda reads those fields when it runs,
 * so the fields must be set before start. id and commentContent are shared, so each call replaces
 * the values the previous one left.
 */
package com.milatro.youmeimu.tv_media.tv_media_detail

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle

import com.milatro.youmeimu.more_commend.cywa.detail.bean.AddCommentRequest
import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.transformFilter
import com.brasaza.base.BasePresenter

@SuppressLint("CheckResult")
class TvMediaDetailPresenter : BasePresenter<TvMediaDetailActivity>() {


    /**
     * Each id keys one request registered in onCreate and is passed to start, so the four values
     * must stay distinct.
     */
    private val GET_COMMENT_DETAIL = 0
    private val ADD_COMMENT = 1
    private val REPLY = 2
    private val GET_MEDIA_DETAIL = 3

    /**
     * Item id used by all four requests; it stays -1 until a public method sets it.
     */
    private var id = -1
    private var page = 1
    private var commentContent = ""
    private var parentId = 0
    private var position = 0


    /**
     * These registrations must exist before any public method calls start with their ids.
     */
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        requestCommentDetail()
        requestAddComment()
        requestReply()
        requestMediaDetail()
    }


    private fun requestCommentDetail() {
        restartableFirst(GET_COMMENT_DETAIL, {
            NetUtil.service()
                    .getCommentDetail(id, page, 0, 5).transformFilter(mContext)
        }, { activity, res ->
            res.data?.let { activity.getCommentDetailSucc(it) }
        })
    }

    fun getCommentDetail(context: Context, beId: Int, page: Int) {
        setContext(context)
        this.id = beId
        this.page = page
        start(GET_COMMENT_DETAIL)
    }

    fun addComment(context: Context, beId: Int, commentContent: String) {
        setContext(context)
        this.id = beId
        this.commentContent = commentContent
        start(ADD_COMMENT)
    }

    private fun requestAddComment() {
        // Posts a top-level comment: no parentId is passed, only type 5.
        restartableFirst(ADD_COMMENT, {
            NetUtil.service()
                    .addComment(AddCommentRequest(
                            beId = id,
                            content = commentContent, type = 5
                    )).transformFilter(mContext)
        }, { activity, res ->
            res.data?.let { activity.addCommentSucc(it) }
        })
    }

    /**
     * position is not sent in the request; it is kept only so replySucc can tell the activity
     * which row the reply belongs to.
     */
    fun reply(context: Context, beId: Int, parentId: Int, commentContent: String, position: Int) {
        setContext(context)
        this.id = beId
        this.parentId = parentId
        this.position = position
        this.commentContent = commentContent
        start(REPLY)
    }

    private fun requestReply() {
        // Unlike the request built for addComment, this one passes parentId, which names the
        // comment being answered.
        restartableFirst(REPLY, {
            NetUtil.service()
                    .reply(AddCommentRequest(
                            beId = id,
                            content = commentContent, parentId = parentId, type = 5
                    )).transformFilter(mContext)
        }, { activity, res ->
            res.data?.let { activity.replySucc(it, position) }
        })
    }


    fun getMediaDetail(context: Context, id: Int) {
        setContext(context)
        this.id = id
        start(GET_MEDIA_DETAIL)
    }

    private fun requestMediaDetail() {
        restartableFirst(GET_MEDIA_DETAIL, {
            NetUtil.service().getMediaDetail(id).transformFilter(mContext)
        }, { activity, res ->
            activity.getMediaDetailSucc(res.data)
        })
    }
}
