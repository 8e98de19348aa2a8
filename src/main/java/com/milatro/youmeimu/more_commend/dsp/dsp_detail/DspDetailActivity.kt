/*
 * Shows one video post's detail screen with a video player, author info, like, collect and follow
 * toggles, and an expandable comment list with replies. The start helper puts the post id in the
 * intent, and initView reads it before asking the presenter for the detail. initData asks for the
 * first comment page using that id. The presenter reports back through getDetailSucc,
 * getCommentDetailSucc, addCommentSucc, replySucc and addOrDelFollowSucc. commentList and adapter
 * must stay in step because group positions index commentList, and mData exists only once the
 * detail has arrived.
 */
package com.milatro.youmeimu.more_commend.dsp.dsp_detail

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
import android.widget.ExpandableListView

import cn.jzvd.Jzvd

import com.bumptech.glide.Glide
import com.milatro.youmeimu.R
import com.milatro.youmeimu.more_commend.cywa.detail.adapter.CommentExpandAdapter
import com.milatro.youmeimu.more_commend.cywa.detail.bean.CommentBean
import com.milatro.youmeimu.more_commend.cywa.detail.bean.CommentDetailBean
import com.milatro.youmeimu.more_commend.cywa.detail.bean.DianZanBean
import com.milatro.youmeimu.more_commend.cywa.detail.bean.ReplyDetailBean
import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.transform
import com.milatro.youmeimu.listener.JLTextWatcher
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.ClickUtils
import com.vondear.rxtool.view.RxToast

import kotlinx.android.synthetic.main.activity_dsp_detail.*

@RequiresPresenter(DspDetailPresenter::class)
class DspDetailActivity : BaseActivity<DspDetailPresenter>() {

    // Starts with an empty list so the list view has an adapter before comments load;
    // getCommentDetailSucc replaces it.
    private var adapter = CommentExpandAdapter(this, listOf())
    // Holds the most recently built bottom sheet; both dialog methods overwrite it, and their send
    // handlers dismiss whatever this field holds.
    private var dialog: BottomSheetDialog? = null
    private lateinit var mData: DspDetailResponse
    // isStar and isShouCang are seeded from the detail response and then flipped locally on every
    // tap, whatever the server answers.
    private var isStar = false
    private var isShouCang = false

    // Stays -1 when the intent carries no "id" extra, and that -1 is passed to the presenter
    // unchanged.
    private var id = -1

    companion object {
        fun start(context: Context, id: Int) {
            val starter = Intent(context, DspDetailActivity::class.java)
            starter.putExtra("id", id)
            context.startActivity(starter)
        }
    }

    override fun getResId(): Int = R.layout.activity_dsp_detail

    override fun initData() {
        // page is the constant 1, so only the first page of comments is ever requested.
        presenter.getCommentDetail(this, id, page)
    }

    override fun initView() {
        id = intent.getIntExtra("id", -1)
        presenter.getDspDetail(this, id)
        expandableListView.setGroupIndicator(null);
        expandableListView.setAdapter(adapter)
        // Returning true consumes the group click, so tapping a comment opens the reply dialog
        // instead of collapsing or expanding its replies.
        expandableListView.setOnGroupClickListener(ExpandableListView.OnGroupClickListener { _, _, groupPosition, _ ->

            showReplyDialog(groupPosition)
            true
        })

        ClickUtils.setNoFastClickListener(detail_page_do_comment, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                showCommentDialog()
            }
        })
        showContentView()
    }


    private fun showCommentDialog() {
        // 生成一个底部弹窗
        dialog = BottomSheetDialog(this)
        // 获得评论窗体布局layout
        val view = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null)
        val mEdEditComment = view.findViewById<EditText>(R.id.dialog_comment_et)
        val mSendComment = view.findViewById<Button>(R.id.dialog_comment_bt)

        // 设置底部弹窗的内容
        dialog!!.setContentView(view)
        // 设置弹窗的展开高度为评论布局的高度
        val parent = view.parent as View
        // After setContentView the inflated view sits inside the sheet container, which is what
        // BottomSheetBehavior.from needs.
        val behavior = BottomSheetBehavior.from(parent)
        // measure(0, 0) passes UNSPECIFIED for both sizes, so measuredHeight is the layout's
        // natural height; using it as peek height opens the sheet fully showing the input row.
        view.measure(0, 0)
        behavior.peekHeight = view.measuredHeight
        // 发送消息的点击事件

        mSendComment.setOnClickListener {

            // The trim drops spaces and control characters at both ends, so "  hi\n" becomes "hi".
            // Input made only of whitespace becomes empty, which shows the warning and leaves the
            // dialog open.
            val s = mEdEditComment.text.toString().trim { it <= ' ' }
            if (!TextUtils.isEmpty(s)) {
                dialog!!.dismiss()
                presenter.addComment(this, id, s)
            } else {
                RxToast.warning("评论内容不能为空")
            }
        }

        // 监听输入框输入不为空时：按钮颜色变化
        mEdEditComment.addTextChangedListener(object : JLTextWatcher() {
            // Grey and unclickable while empty, orange and clickable otherwise. The watcher runs
            // only on text changes, so before any typing the button is still clickable, and the
            // empty check in the click handler covers that case.
            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

                if (TextUtils.isEmpty(charSequence))
                    mSendComment.setBackgroundColor(
                        Color.parseColor("#D8D8D8")
                    )
                else mSendComment.setBackgroundColor(
                    Color.parseColor("#FFB568")
                )
                mSendComment.isClickable = !TextUtils.isEmpty(charSequence)
            }
        })
        dialog!!.show()
    }

    // Unlike showCommentDialog, this sheet gets no peek height and keeps the behavior's default.
    private fun showReplyDialog(groupPosition: Int) {
        // 生成一个底部弹窗
        dialog = BottomSheetDialog(this)
        // 获得评论窗体布局layout
        val view = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null)
        val mEdEditComment = view.findViewById<EditText>(R.id.dialog_comment_et)
        val mSendComment = view.findViewById<Button>(R.id.dialog_comment_bt)
        // groupPosition indexes the current commentList, which matches the adapter built from it
        // in getCommentDetailSucc and gets the same comments added in addCommentSucc.
        mEdEditComment.hint = "回复：" + commentList[groupPosition].nickName.toString() + " 的评论:"

        // 设置底部弹窗的内容
        dialog!!.setContentView(view)
        // 发送消息的点击事件

        mSendComment.setOnClickListener {

            // Same trimming as the comment dialog, so whitespace-only replies are rejected with a
            // toast.
            val s = mEdEditComment.text.toString().trim { it <= ' ' }
            if (!TextUtils.isEmpty(s)) {
                dialog!!.dismiss()
                // The group position travels with the request so replySucc can attach the reply to
                // the same group.
                presenter.reply(
                    this, id,
                    commentList[groupPosition].id, s, groupPosition
                )
            } else {
                RxToast.warning("回复内容不能为空")
            }
        }

        // 监听输入框输入不为空时：按钮颜色变化
        mEdEditComment.addTextChangedListener(object : JLTextWatcher() {
            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

                if (TextUtils.isEmpty(charSequence)) mSendComment.setBackgroundColor(
                    Color.parseColor(
                        "#D8D8D8"
                    )
                )
                else mSendComment.setBackgroundColor(
                    Color.parseColor(
                        "#FFB568"
                    )
                )
                mSendComment.isClickable = !TextUtils.isEmpty(charSequence)
            }
        })
        dialog!!.show()

    }

    // This is a read-only List, so addCommentSucc appends by building a new list with +.
    private var commentList: List<CommentDetailBean> = mutableListOf()


    // A new adapter replaces the old one instead of updating it, and every group is then expanded
    // so all replies show. With 3 comments the label reads "共3条评论".
    fun getCommentDetailSucc(data: CommentBean) {
        commentList = data.list
        adapter = CommentExpandAdapter(this, commentList)
        expandableListView.setAdapter(adapter)
        for (i in 0 until commentList.size) {
            expandableListView.expandGroup(i)
        }
        tvAll.text = "共${adapter.groupCount}条评论"
    }


    // The new comment goes last in both commentList and the adapter, which keeps group positions
    // aligned. tvAll is not updated here, so the count label keeps the loaded number.
    fun addCommentSucc(comment: CommentDetailBean) {
        commentList = commentList + comment
        adapter.addTheCommentData(comment)
        RxToast.success("评论成功")
    }

    // Expands the group so the newly added reply is visible even if the user had collapsed it.
    fun replySucc(reply: ReplyDetailBean, groupPosition: Int) {
        adapter.addTheReplyData(reply, groupPosition)
        expandableListView.expandGroup(groupPosition)
        RxToast.success("回复成功")
    }

    // Property initializers run during construction, so page is already 1 when initData runs
    // later.
    private val page = 1

    override fun setTitle(): String = "详情"

    override fun setClick() {
        ClickUtils.setNoFastClickListener(ivStar, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                // The result is ignored: success does nothing and errors are only printed. isStar
                // flips regardless of outcome, and the toast shows only when turning the like on.
                NetUtil.service().upvote(DianZanBean(id, 4)).transform(this@DspDetailActivity)
                    .subscribe({
                    }, { it.printStackTrace() })
                isStar = !isStar
                if (isStar) {
                    RxToast.success("点赞成功")
                }
                // The icon is redrawn from the flipped flag, using the same drawables
                // getDetailSucc picks.
                Glide.with(this@DspDetailActivity).load(
                    ContextCompat.getDrawable(
                        this@DspDetailActivity,
                        if (isStar) R.drawable.dianzan else R.drawable.undianzan
                    )
                )
                    .into(ivStar)
            }
        })
        ClickUtils.setNoFastClickListener(ivShouCang, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                // Same pattern as the like button: fire the request, ignore the result, flip the
                // local flag and redraw the icon.
                NetUtil.service().addCollection(DianZanBean(id, 4)).transform(this@DspDetailActivity)
                    .subscribe({
                    }, { it.printStackTrace() })
                isShouCang = !isShouCang
                if (isShouCang) {
                    RxToast.success("收藏成功")
                }
                Glide.with(this@DspDetailActivity).load(
                    ContextCompat.getDrawable(
                        this@DspDetailActivity,
                        if (isShouCang) R.drawable.shoucang else R.drawable.unshoucang
                    )
                )
                    .into(ivShouCang)
            }
        })
        ClickUtils.setNoFastClickListener(tvAttention, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                // mData is lateinit and is only set in getDetailSucc, so this click does nothing
                // until the detail response has arrived.
                if (!::mData.isInitialized) return
                // mData.isFollow chooses between unfollow and follow; it changes only in
                // addOrDelFollowSucc, so repeated taps before a response send the same request.
                if (mData.isFollow) {
                    presenter.delFollow(this@DspDetailActivity, mData.userId)
                } else {
                    presenter.addFollow(this@DspDetailActivity, mData.userId)
                }
            }
        })
    }

    override fun onBackPressed() {
        // When the player reports that it handled back, the activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Releases every player when the screen leaves the foreground, so video does not keep
        // playing in the background.
        Jzvd.releaseAllVideos()
    }

    override fun onRefresh() {
    }

    fun getDetailSucc(data: DspDetailResponse) {
        mData = data
        myJzvdStd.setUp(data.url, data.title);
        // The query asks the storage service for a still frame of the same video, at t_10000
        // milliseconds in fast mode, to use as the player thumbnail.
        Glide.with(this)
            .load(data.url + "?x-oss-process=video/snapshot,t_10000,m_fast")
            .into(myJzvdStd.thumbImageView)
        tvDspTitle.text = data.title
        tvTime.text = data.createTime
        tvName.text = data.nickName
        Glide.with(this)
            .load(data.headUrl)
            .error(R.drawable.banner)
            .into(ivAvatar)
        // Seeding from the server makes the first tap flip from the real state rather than from
        // false.
        isStar = data.isUpvote
        isShouCang = data.isCollection
        Glide.with(this).load(
            ContextCompat.getDrawable(
                this, if (isStar) R.drawable.dianzan else R.drawable.undianzan
            )
        )
            .into(ivStar)
        Glide.with(this).load(
            ContextCompat.getDrawable(
                this, if (isShouCang) R.drawable.shoucang else R.drawable.unshoucang
            )
        )
            .into(ivShouCang)
        // Text and background follow isFollow with the same mapping addOrDelFollowSucc uses.
        tvAttention.text = if (data.isFollow) "取消关注" else "+关注"
        tvAttention.background = ContextCompat.getDrawable(
            this, if (data.isFollow) R.drawable.shape_fill_gray_5radius else R.drawable.shape_fill_theme_25radius
        )

    }

    fun addOrDelFollowSucc() {
        // Serves both follow and unfollow success by flipping the local flag instead of reloading
        // the detail.
        mData.isFollow = !mData.isFollow
        tvAttention.text = if (mData.isFollow) "取消关注" else "+关注"
        tvAttention.background = ContextCompat.getDrawable(
            this, if (mData.isFollow) R.drawable.shape_fill_gray_5radius else R.drawable.shape_fill_theme_25radius
        )
    }


}
