/*
 * Shows one media resource's details and its comment thread, and lets the user post comments and
 * replies. The activity reads the "id" extra and asks the presenter for the detail and the first
 * comment page; the public methods ending in Succ take those results and fill the views or change
 * the expandable list. commentList and adapter are shared state: the group position passed to the
 * reply dialog indexes commentList, so the list must stay in step with the adapter's groups. Both
 * dialogs share the single dialog field, which holds whichever sheet was built last.
 */
package com.milatro.youmeimu.tv_media.tv_media_detail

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
import com.milatro.youmeimu.im.chat.ChatActivity
import com.milatro.youmeimu.more_commend.cywa.detail.adapter.CommentExpandAdapter
import com.milatro.youmeimu.more_commend.cywa.detail.bean.CommentBean
import com.milatro.youmeimu.more_commend.cywa.detail.bean.CommentDetailBean
import com.milatro.youmeimu.more_commend.cywa.detail.bean.ReplyDetailBean
import com.milatro.youmeimu.widget.PreViewActivity
import com.milatro.youmeimu.listener.JLTextWatcher
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.ClickUtils
import com.brasaza.util.GlideImageLoader
import com.brasaza.util.ImagePickerImageLoader
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.vondear.rxtool.view.RxToast

import kotlinx.android.synthetic.main.activity_tv_media_detail.*

@RequiresPresenter(TvMediaDetailPresenter::class)
class TvMediaDetailActivity : BaseActivity<TvMediaDetailPresenter>() {

    // Favourite state lives only in this field: it starts false for each new activity and is
    // flipped locally on every click.
    private var isShouCang = false
    // Stays -1 when the "id" extra is missing, and that value is then passed to the presenter
    // unchanged.
    private var id = -1
    private var commentList: List<CommentDetailBean> = arrayListOf()
    // Fixed at 1, so initData only ever requests the first page of comments.
    private val page = 1
    // Built over the initial empty list; getCommentDetailSucc later swaps in a new adapter instead
    // of filling this one.
    private var adapter = CommentExpandAdapter(this, commentList)
    private var dialog : BottomSheetDialog ?= null
    // Null until getMediaDetailSucc gets data; chat and preview read it with safe calls.
    private var mData: MediaDetailBean ?= null
    companion object {
        /**
         * isNewMedia only decides the type label set in getMediaDetailSucc.
         */
        fun start(context: Context, id: Int,isNewMedia:Boolean = false) {
            val intent = Intent(context, TvMediaDetailActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("isNewMedia", isNewMedia)
            context.startActivity(intent)
        }
    }
    override fun getResId() = R.layout.activity_tv_media_detail

    override fun initView() {
        id = intent.getIntExtra("id",-1)
        presenter.getMediaDetail(this,id)
        //轮播图
        ImagePicker.getInstance().imageLoader = ImagePickerImageLoader()
        banner.setImageLoader(GlideImageLoader())
        expandableListView.setGroupIndicator(null) //隐藏默认箭头
        expandableListView.setAdapter(adapter)
        //不动列表收起
        expandableListView.setOnGroupClickListener { _, _, position, _ ->
            showReplyDialog(position)
            true //false 展开二级列表，true 不展开
        }

        //回复一级
        ClickUtils.setNoFastClickListener(detail_page_do_comment) {
            showCommentDialog()
        }
    }
    private fun showCommentDialog(){
        dialog = BottomSheetDialog(this)
        val commentView = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout,null)
        val commentText = commentView.findViewById<EditText>(R.id.dialog_comment_et)
        val button = commentView.findViewById<Button>(R.id.dialog_comment_bt)
        dialog!!.setContentView(commentView)
        //设置BottomSheetDialog高度
        val parent = commentView.parent as View
        val behavior = BottomSheetBehavior.from(parent)
        commentView.measure(0,0)
        behavior.peekHeight = commentView.measuredHeight

        //监听发送按钮点击事件
        button.setOnClickListener {
            // Drops every character up to and including space at both ends, so input of only
            // spaces or newlines counts as empty.
            val commentContent = commentText.text.toString().trim { it <= ' ' }
            if (TextUtils.isEmpty(commentContent)){
                RxToast.warning("评论内容不能为空")
                return@setOnClickListener
            }
            // The sheet closes before the request, so the typed text is gone whatever the outcome.
            dialog!!.dismiss()
            //发布评论
            presenter.addComment(this,id,commentContent)
        }
        //根据输入内容切换发送按钮状态
        commentText.addTextChangedListener(object : JLTextWatcher(){
            // The watcher sees untrimmed text, so spaces-only input enables the button; the
            // trimmed check in the click handler catches that case.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s)){
                    button.setBackgroundColor(Color.parseColor("#D8D8D8"))
                    button.isClickable = false
                }else{
                    button.setBackgroundColor(Color.parseColor("#FFB568"))
                    button.isClickable = true
                }
            }
        })

        dialog!!.show()
    }

    private fun showReplyDialog(position: Int){
        dialog = BottomSheetDialog(this)
        val commentView = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout,null)
        val commentText = commentView.findViewById<EditText>(R.id.dialog_comment_et)
        val button = commentView.findViewById<Button>(R.id.dialog_comment_bt)
        // position comes from the group click, so this assumes commentList and the adapter's
        // groups line up.
        commentText.hint = "回复：" + commentList[position].nickName.toString() + " 的评论:"
        dialog!!.setContentView(commentView)

        //监听发送按钮点击事件
        button.setOnClickListener {
            val commentContent = commentText.text.toString().trim { it <= ' ' }
            if (TextUtils.isEmpty(commentContent)){
                RxToast.warning("回复内容不能为空")
                return@setOnClickListener
            }
            dialog!!.dismiss()
           // Sends the comment's own id as reply target and hands position back so replySucc can
           // attach the reply to that group.
           presenter.reply(this,id,commentList[position].id,commentContent,position)
       }

        //根据输入内容切换发送按钮状态
        commentText.addTextChangedListener(object : JLTextWatcher(){
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s)){
                    button.setBackgroundColor(Color.parseColor("#D8D8D8"))
                    button.isClickable = false
                }else{
                    button.setBackgroundColor(Color.parseColor("#FFB568"))
                    button.isClickable = true
                }
            }
        })

        dialog!!.show()
    }

    override fun initData() {
        // Reads id again so this request does not depend on initView having run first.
        id = intent.getIntExtra("id",-1)
        presenter.getCommentDetail(this,id,page)
    }

    override fun setClick() {
        ClickUtils.setNoFastClickListener(llShouCang) {
            // Only turning the favourite on shows a toast; the icon reloads in both directions.
            isShouCang = !isShouCang
            if (isShouCang) {
                RxToast.success("收藏成功")
            }
            Glide.with(this).load(ContextCompat.getDrawable(this, if (isShouCang) R.drawable.shoucang else R.drawable.unshoucang))
                    .into(ivShouCang)
        }
        ClickUtils.setNoFastClickListener(tvConnect) {
            val chatInfo = ChatInfo()
            // If the detail has not loaded, mData?.userId.toString() gives the string "null",
            // which becomes both chat id and name.
            chatInfo.id = mData?.userId.toString()
            chatInfo.chatName = mData?.userId.toString()
            ChatActivity.start(this,chatInfo)
        }
    }


    //获取评论数据
    fun getCommentDetailSucc(data: CommentBean) {
        commentList = data.list
        // A fresh adapter over the fetched list replaces the current one, so the list and the
        // adapter start from the same data.
        adapter = CommentExpandAdapter(this,commentList)
        expandableListView.setAdapter(adapter)
        //遍历所有group,将所有项设置成默认展开
        for (i in 0 until commentList.size) {
            // Expands every group so all replies show; with an empty list the loop does not run.
            expandableListView.expandGroup(i)
        }
    }

    //添加评论成功
    fun addCommentSucc(comment: CommentDetailBean) {
        // commentList gets the comment too, so the reply dialog's position indexes the groups shown.
        commentList = commentList + comment
        adapter.addTheCommentData(comment)
        RxToast.success("评论成功")
    }
    //添加回复成功
    fun replySucc(reply: ReplyDetailBean,position: Int) {
        adapter.addTheReplyData(reply,position)
        // Opens the group that received the reply so it is visible at once.
        expandableListView.expandGroup(position)
        RxToast.success("回复成功")
    }

    fun getMediaDetailSucc(data: MediaDetailBean?) {
        if (data != null) {
            mData = data
            // The label comes from the launch extra, not from the fetched data.
            tvType.text = if (intent.getBooleanExtra("isNewMedia", false)) "新媒体资源" else "电视媒体资源"
            Glide.with(this).load(data.coverUrl).error(R.drawable.banner).into(ivHead)
            tvMediaTitle.text = data.title
            tvContent.text = data.content
            // With no urls the banner is hidden and gets no click listener.
            if (data.urls != null && !data.urls.isEmpty()) {
                banner.setImages(data.urls)
                banner.start()
                banner.setOnBannerListener {
                    // it is the tapped banner index, used as the preview's start position.
                    goToPre(it)
                }
            } else {
                banner.visibility = View.GONE
            }
            Glide.with(this).load(data.headUrl).error(R.drawable.banner).into(ivAvatar)
            tvCompany.text = data.nickName
            // Falls back to a placeholder when introduce is null.
            tvSmallContent.text = data.introduce ?: "暂无简介~"
            showContentView()
        } else {
            // Null data shows the error view instead of the content.
            showError()
        }
    }

    /**
     * 点击图片预览
     */
    private fun goToPre(i: Int) {
        val intent = Intent(this, PreViewActivity::class.java)
        intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, i)
        // Urls are wrapped in the same order the banner shows them, so the banner index selects
        // the same image here.
        val imageItems = arrayListOf<ImageItem>()
        val urls = mData?.urls
        if (urls != null) {
            for (url in urls) {
                val imageItem = ImageItem()
                imageItem.path = url
                imageItems.add(imageItem)
            }
        }
        intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, imageItems)
        intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true)
        startActivityForResult(intent, ImagePicker.REQUEST_CODE_PREVIEW)
    }

    // Left empty, so a refresh request does nothing on this screen.
    override fun onRefresh() {
    }

    override fun setTitle() = "资源详情"
}
