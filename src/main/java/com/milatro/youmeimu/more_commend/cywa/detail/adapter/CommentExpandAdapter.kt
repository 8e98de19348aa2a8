/*
 * Backs an expandable list of comments and their replies. Each group and child view is rebuilt
 * from the adapter's private commentList by position on every call. The two add methods are the
 * only writers: they change that list, or a comment bean's own replyList, and then call
 * notifyDataSetChanged so the list redraws. The copy is shallow, so a reply added here also shows
 * in any other holder of the same CommentDetailBean.
 */
package com.milatro.youmeimu.more_commend.cywa.detail.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.milatro.youmeimu.R
import com.milatro.youmeimu.more_commend.cywa.detail.bean.CommentDetailBean
import com.milatro.youmeimu.more_commend.cywa.detail.bean.ReplyDetailBean

/**
 * Groups are the comments (avatar, name, content, time), children each comment's replies. It keeps
 * its own copy of the list, so comments added later go only to this adapter.
 */
class CommentExpandAdapter(private val context: Context, commentList: List<CommentDetailBean>) : BaseExpandableListAdapter() {

    /**
     * Copied once here, so later changes to the caller's list never reach the adapter.
     */
    private val commentList = commentList.toMutableList()

    override fun getGroupCount(): Int = commentList.size

    /**
     * A null replyList counts as zero children, so the list asks for no child of that group and
     * the !! in getChild and getChildView is not reached for it.
     */
    override fun getChildrenCount(groupPosition: Int): Int = commentList[groupPosition].replyList?.size ?: 0

    override fun getGroup(groupPosition: Int): Any = commentList[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int): Any = commentList[groupPosition].replyList!![childPosition]

    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    /**
     * Child ids repeat across groups (child 0 of every group is 0); with hasStableIds false the
     * list does not rely on them between changes.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    override fun hasStableIds(): Boolean = false

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        // A recycled row keeps its old content; every field below is set again so nothing from the
        // previous comment stays.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_comment_group, parent, false)
        val comment = commentList[groupPosition]
        // The avatar is cropped to a circle, and the banner drawable shows when the load fails.
        Glide.with(context).load(comment.headUrl).apply(RequestOptions.circleCropTransform().error(R.drawable.banner))
                .into(view.findViewById<ImageView>(R.id.ivCommentHead))
        view.findViewById<TextView>(R.id.tvCommentName).text = comment.nickName
        view.findViewById<TextView>(R.id.tvCommentContent).text = comment.content
        view.findViewById<TextView>(R.id.tvCommentTime).text = comment.createTime
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_comment_child, parent, false)
        val reply = commentList[groupPosition].replyList!![childPosition]
        // The name gets a full-width colon, e.g. "Ann：", and the reply text sits in its own view.
        view.findViewById<TextView>(R.id.tvReplyName).text = "${reply.nickName}："
        view.findViewById<TextView>(R.id.tvReplyContent).text = reply.content
        return view
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    /**
     * Appends a comment just posted as the last group.
     */
    fun addTheCommentData(comment: CommentDetailBean) {
        commentList.add(comment)
        notifyDataSetChanged()
    }

    /**
     * Appends a reply just posted under the comment at groupPosition; the caller expands the group.
     */
    fun addTheReplyData(reply: ReplyDetailBean, groupPosition: Int) {
        val comment = commentList[groupPosition]
        // Created on the first reply, so a comment that had none goes from 0 to 1 child.
        if (comment.replyList == null) comment.replyList = mutableListOf()
        comment.replyList!!.add(reply)
        // Redraws the list; the group still stays collapsed until the caller expands it.
        notifyDataSetChanged()
    }
}
