/*
 * Pairs a presenter that starts the detail, comment-page, add-comment and reply requests with a
 * view that receives each successful result through a matching callback. Every presenter method
 * takes the Context it runs under. The reply call passes a list position through to replySucc
 * unchanged.
 */
package com.milatro.youmeimu.more_commend.cywa.detail

import android.content.Context

import com.milatro.youmeimu.more_commend.cywa.detail.bean.CommentBean
import com.milatro.youmeimu.more_commend.cywa.detail.bean.CommentDetailBean
import com.milatro.youmeimu.more_commend.cywa.detail.bean.CywaDetailResponse
import com.milatro.youmeimu.more_commend.cywa.detail.bean.ReplyDetailBean

interface CywaDetailContract {

    interface IDetailPresenter {
        fun getDetail(context: Context, id: Int)

        fun getCommentDetail(context: Context, beId: Int, page: Int)

        fun addComment(context: Context, beId: Int, commentContent: String)

        /**
         * parentId identifies the comment being answered, and position is returned as given in
         * replySucc so the view can update that row.
         */
        fun reply(context: Context, beId: Int, parentId: Int, commentContent: String, position: Int)
    }

    interface IDetailView {

        /**
         * Each Succ callback receives one request's unwrapped response data.
         */
        fun getDetailSucc(data: CywaDetailResponse)

        fun getCommentDetailSucc(data: CommentBean)

        fun addCommentSucc(comment: CommentDetailBean)

        fun replySucc(reply: ReplyDetailBean, position: Int)
    }
}
