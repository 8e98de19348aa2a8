/*
 * Shows the detail screen for one entry. initData reads the "id" extra and asks the presenter for
 * the entry and for page 1 of its comments. The presenter answers through getDetailSucc,
 * getCommentDetailSucc, addCommentSucc, replySucc and addOrDelFollowSucc, which fill the header,
 * the image grid, the toggle icons and an expandable list of comments with their replies. The
 * comment and reply bottom sheets send their text through the presenter. New comments are added to
 * both commentList and the adapter so that group positions keep matching. The like and collect
 * taps call the network service directly and flip local flags without waiting for the result.
 */
package com.milatro.youmeimu.more_commend.cywa.detail

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText

import com.bumptech.glide.Glide
import com.milatro.youmeimu.R
import com.milatro.youmeimu.ad_company_or_ad_people_detail.AdCompanyOrAdPeopleDetailActivity
import com.milatro.youmeimu.more_commend.cywa.detail.adapter.CommentExpandAdapter
import com.milatro.youmeimu.more_commend.cywa.detail.bean.CommentBean
import com.milatro.youmeimu.more_commend.cywa.detail.bean.CommentDetailBean
import com.milatro.youmeimu.more_commend.cywa.detail.bean.CywaDetailResponse
import com.milatro.youmeimu.more_commend.cywa.detail.bean.DianZanBean
import com.milatro.youmeimu.more_commend.cywa.detail.bean.ReplyDetailBean
import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.transform
import com.milatro.youmeimu.listener.JLTextWatcher
import com.milatro.youmeimu.widget.NineGridAdapter
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.ClickUtils.NoFastClickListener
import com.brasaza.util.ClickUtils.setNoFastClickListener
import com.brasaza.util.ImagePickerImageLoader
import com.lzy.imagepicker.ImagePicker
import com.lzy.ninegrid.ImageInfo
import com.vondear.rxtool.view.RxToast

import kotlinx.android.synthetic.main.activity_cywa_detail.*

@RequiresPresenter(CywaDetailPresenter::class)
class CywaDetailActivity : BaseActivity<CywaDetailPresenter>(), CywaDetailContract.IDetailView {


    override fun onRefresh() {

    }

    override fun setTitle() = "文案详情"

    override fun getResId() = R.layout.activity_cywa_detail
    // Starts with an empty list so initView can attach the list before any data arrives.
    // getCommentDetailSucc swaps in a new adapter, and later updates go through this field.
    private var adapter = CommentExpandAdapter(this, listOf())
    override fun initView() {
        ImagePicker.getInstance().setImageLoader(ImagePickerImageLoader())
        expandableListView.setGroupIndicator(null)
        expandableListView.setAdapter(adapter)
        // Tapping a comment header opens the reply sheet for that comment. Returning true marks
        // the click as handled, so the list does not also collapse or expand the group.
        expandableListView.setOnGroupClickListener { _, _, groupPosition, _ ->
            showReplyDialog(groupPosition)
            true
        }
        setNoFastClickListener(detail_page_do_comment, object : NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                showCommentDialog()
            }
        })
        showContentView()
    }

    // Both the comment sheet and the reply sheet use this field. Each show creates a new sheet and
    // replaces the reference, so a click handler dismisses the sheet it was built with.
    private var dialog: BottomSheetDialog? = null
    private fun showCommentDialog() {
        dialog = BottomSheetDialog(this)
        val commentView = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null)
        val etComment = commentView.findViewById<EditText>(R.id.dialog_comment_et)
        val btnComment = commentView.findViewById<Button>(R.id.dialog_comment_bt)
        dialog!!.setContentView(commentView)
        /**
         * 解决bsd显示不全的情况
         */
        val parent = commentView.parent as View
        val behavior = BottomSheetBehavior.from(parent)
        // Passing 0 for both specs means UNSPECIFIED, so measuredHeight is the layout's natural
        // height. Using it as the peek height opens the sheet with the whole input row showing.
        commentView?.measure(0, 0)
        behavior.peekHeight = commentView.measuredHeight

        btnComment.setOnClickListener {
            val content = etComment.text.toString().trim()
            // A blank or whitespace-only entry keeps the sheet open and shows a warning. Only
            // non-empty trimmed text is dismissed and sent for the current id.
            if (!TextUtils.isEmpty(content)) {
                dialog!!.dismiss()
                presenter.addComment(this, id, content)
            } else {
                RxToast.warning("评论内容不能为空")
            }
        }
        //对文本输入状态进行监听
        etComment.addTextChangedListener(object : JLTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This checks the raw text, so typing only spaces turns the button orange and
                // clickable. The click handler then trims the text and rejects it.
                btnComment.setBackgroundColor(Color.parseColor(if (TextUtils.isEmpty(s)) "#D8D8D8" else "#FFB568"))
                btnComment.isClickable = !TextUtils.isEmpty(s)
            }
        })
        dialog!!.show()
    }

    private fun showReplyDialog(position: Int) {
        dialog = BottomSheetDialog(this)
        val commentView = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null)
        val etComment = commentView.findViewById<EditText>(R.id.dialog_comment_et)
        val btnComment = commentView.findViewById<Button>(R.id.dialog_comment_bt)
        // commentList comes from the last getCommentDetailSucc, so position must index that list;
        // comments added later through addCommentSucc go to both this list and the adapter.
        etComment.hint = "回复：" + commentList[position].nickName.toString() + " 的评论:"
        dialog!!.setContentView(commentView)

        btnComment.setOnClickListener {
            val content = etComment.text.toString().trim()
            if (!TextUtils.isEmpty(content)) {
                dialog!!.dismiss()
                // The group position is passed along so that replySucc can add the reply to the
                // same group and expand it.
                presenter.reply(this, id, commentList[position].id, content, position)
            } else {
                RxToast.warning("回复内容不能为空")
            }

        }
        //对文本输入状态进行监听
        etComment.addTextChangedListener(object : JLTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                btnComment.setBackgroundColor(Color.parseColor(if (TextUtils.isEmpty(s)) "#D8D8D8" else "#FFB568"))
                btnComment.isClickable = !TextUtils.isEmpty(s)
            }
        })
        dialog!!.show()
    }

    // The value stays -1 until initData runs. It also stays -1 when the intent has no "id" extra,
    // and that value is still sent to the presenter.
    private var id = -1
    private var commentList = listOf<CommentDetailBean>()
    override fun initData() {
        id = intent.getIntExtra("id", -1)
        presenter.getDetail(this, id)
        // page is the constant 1, so only the first page of comments is ever requested.
        presenter.getCommentDetail(this, id, page)
    }

    private var isShouCang = false
    private var isStar = false
    // CheckResult is suppressed because the Disposable returned by subscribe below is discarded.
    @SuppressLint("CheckResult")
    override fun setClick() {
        setNoFastClickListener(ivStar, object : NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                // The response is ignored and errors are only printed. isStar flips right away, so
                // the icon and toast show the toggle even if the request fails.
                NetUtil.service().upvote(DianZanBean(id, 1)).transform(this@CywaDetailActivity).subscribe({

                }, { it.printStackTrace() })
                isStar = !isStar
                // A toast appears only when turning the like on, not when turning it off.
                if (isStar) RxToast.success("点赞成功")
                Glide.with(this@CywaDetailActivity).load(ContextCompat.getDrawable(this@CywaDetailActivity, if (isStar) R.drawable.dianzan else R.drawable.undianzan))
                        .into(ivStar)
            }
        })
        setNoFastClickListener(ivShouCang, object : NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                NetUtil.service().addCollection(DianZanBean(id, 1)).transform(this@CywaDetailActivity).subscribe({

                }, { it.printStackTrace() })

                isShouCang = !isShouCang
                if (isShouCang) RxToast.success("收藏成功")
                Glide.with(this@CywaDetailActivity).load(ContextCompat.getDrawable(this@CywaDetailActivity, if (isShouCang) R.drawable.shoucang else R.drawable.unshoucang))
                        .into(ivShouCang)
            }
        })

        setNoFastClickListener(tvAttention, object : NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                // mData is lateinit and set only in getDetailSucc; a tap here or on the avatar
                // before the detail loads does nothing.
                if (!::mData.isInitialized) return
                // The request chosen depends on the current isFollow value. The flag itself
                // changes only in addOrDelFollowSucc.
                if (mData.isFollow) presenter.delFollow(this@CywaDetailActivity, mData.userId)
                else presenter.addFollow(this@CywaDetailActivity, mData.userId)
            }
        })
        setNoFastClickListener(ivAvatar, object : NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                if (!::mData.isInitialized) return
                // The copy puts the author's userId into the id field, so the opened screen
                // receives the author rather than this entry.
                AdCompanyOrAdPeopleDetailActivity.start(this@CywaDetailActivity, mData.copy(id = mData.userId))
            }
        })
    }

    private lateinit var mData: CywaDetailResponse
    override fun getDetailSucc(data: CywaDetailResponse) {
        mData = data
        tvWzTitle.text = data.title
        Glide.with(this).load(data.headUrl).error(R.drawable.banner).into(ivAvatar)
        tvName.text = data.nickName
        tvContent.text = data.content
        // The toggle flags start from the server state, so the first tap flips away from what the
        // server reported.
        isStar = data.isUpvote
        isShouCang = data.isCollection
        tvAttention.text = if (data.isFollow) "取消关注" else "+关注"
        tvAttention.background = ContextCompat.getDrawable(this, if (data.isFollow) R.drawable.shape_fill_gray_5radius else R.drawable.shape_fill_theme_25radius)
        Glide.with(this).load(ContextCompat.getDrawable(this, if (isStar) R.drawable.dianzan else R.drawable.undianzan))
                .into(ivStar)
        Glide.with(this).load(ContextCompat.getDrawable(this, if (isShouCang) R.drawable.shoucang else R.drawable.unshoucang))
                .into(ivShouCang)
        //判断是否有文案图片
        if (!data.urls.isEmpty()) {
            val list = mutableListOf<ImageInfo>()
            data.urls.forEach {
                val imageInfo = ImageInfo()
                // The same URL is used for both the thumbnail and the full image.
                imageInfo.thumbnailUrl = it.url
                imageInfo.bigImageUrl = it.url
                list.add(imageInfo)
            }
            nineGrid.adapter = NineGridAdapter(this, list)
        } else {
            nineGrid.visibility = View.GONE
        }


    }

    override fun getCommentDetailSucc(data: CommentBean) {

        commentList = data.list
        // The adapter field is reassigned, not only attached, so that addCommentSucc and replySucc
        // update the adapter the list is actually showing.
        adapter = CommentExpandAdapter(this, commentList)
        expandableListView.setAdapter(adapter)
        (0..(commentList.size - 1)).forEach {
            expandableListView.expandGroup(it)
        }
        tvAll.text = "共" + adapter.groupCount + "条评论"
    }

    override fun addCommentSucc(comment: CommentDetailBean) {
        // plus builds a new list with the comment at the end. This keeps commentList parallel to
        // the adapter's groups, which showReplyDialog indexes by position.
        commentList = commentList + comment
        adapter.addTheCommentData(comment)
        RxToast.success("评论成功")
    }

    override fun replySucc(reply: ReplyDetailBean, position: Int) {
        adapter.addTheReplyData(reply, position)
        // The group is expanded so the new reply is visible right away.
        expandableListView.expandGroup(position)
        RxToast.success("回复成功")
    }

    // mData is read here without a check. Follow requests start only from tvAttention, which
    // returns early until getDetailSucc has set mData.
    fun addOrDelFollowSucc() {
        mData.isFollow = !mData.isFollow
        tvAttention.text = if (mData.isFollow) "取消关注" else "+关注"
        tvAttention.background = ContextCompat.getDrawable(this, if (mData.isFollow) R.drawable.shape_fill_gray_5radius else R.drawable.shape_fill_theme_25radius)

    }


    // A fixed page number, read by initData. Instance initializers run before initData, so it is
    // already set there.
    private val page = 1

    companion object {
        /**
         * Puts the "id" extra that initData reads. If the extra is missing, initData falls back to
         * -1.
         */
        fun start(context: Context, id: Int) {
            val intent = Intent(context, CywaDetailActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }
}
