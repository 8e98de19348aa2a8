/*
 * Shows the detail of one entry chosen by an id passed through the launching Intent. The id is
 * read in initView, and initData passes it to the presenter's getZhuBoDetail. getZhuBoDetailSucc
 * takes the loaded bean, stores it in zhuBoDetailData, fills the text, images and video, and wires
 * the image and message clicks. Two later steps read that stored bean: goToPre builds the preview
 * list from its images, and getUserSigSucc, reached after the message click asks the presenter for
 * a user sig, opens a chat with the entry's publisher.
 */
package com.milatro.youmeimu.zhubo.detail

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View

import com.bumptech.glide.Glide
import com.milatro.youmeimu.R
import com.milatro.youmeimu.im.chat.ChatActivity
import com.milatro.youmeimu.widget.PreViewActivity
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.ClickUtils
import com.brasaza.util.ImagePickerImageLoader
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

import kotlinx.android.synthetic.main.activity_zhubo_detail.*

@RequiresPresenter(ZhuBoDetailPresenter::class)
class ZhuBoDetailActivity : BaseActivity<ZhuBoDetailPresenter>() {
    // Set only by a non-null result. Until then goToPre sends an empty image list, and
    // getUserSigSucc would build the text "null" for both the chat id and the chat name.
    private var zhuBoDetailData: ZhuBoDetailBean? = null
    // Stays -1 when the extra is missing, and is passed to the presenter unchanged.
    private var id = -1
    override fun getResId(): Int {
        return R.layout.activity_zhubo_detail
    }

    override fun initView() {
        // initData sends this value, so it has to be read before initData runs.
        id = intent.getIntExtra("id", -1)
        ImagePicker.getInstance().setImageLoader(ImagePickerImageLoader())
    }

    override fun initData() {
        presenter.getZhuBoDetail(this, id)
    }

    override fun setClick() {
        ClickUtils.setNoFastClickListener(ivLeftBack) {
            onBackPressed()
        }
        ClickUtils.setNoFastClickListener(ivMore) {
            // ivMore always opens the preview at position 0. It is made visible only once a third
            // image has been placed.
            goToPre()
        }
    }

    override fun hideToolBar(): Boolean {
        return true
    }

    //查看图片
    private fun goToPre(position: Int = 0) {
        // Keeps the order of data.images, so position 0 to 2 matches thumbnails iv0 to iv2. The
        // list is empty if no detail has been stored.
        val intent = Intent(this, PreViewActivity::class.java)
        intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position)
        val images: ArrayList<ImageItem> = ArrayList()
        zhuBoDetailData?.images?.forEach {
            val imageItem = ImageItem()
            imageItem.path = it.content
            images.add(imageItem)
        }
        intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, images)
        intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true)
        // No result handling for this request code appears in this class.
        startActivityForResult(intent, ImagePicker.REQUEST_CODE_PREVIEW)
    }

    override fun setTitle(): String {
        return "主播详情"
    }

    override fun onRefresh() {

    }

    @SuppressLint("ResourceType")
    fun getZhuBoDetailSucc(data: ZhuBoDetailBean?) {
        // A null result leaves the views untouched, keeps zhuBoDetailData unset and skips
        // showContentView.
        if (data == null) {
            return
        }
        zhuBoDetailData = data
        tvName.text = data.name
        // The count is printed unscaled, so fans = 12 shows "12w粉丝".
        tvFansNum.text = "${data.fans}w粉丝"
        Glide.with(this)
            .load(data.coverUrl)
            .error(R.drawable.banner)
            .into(ivAvatar)
        tvContent.text = data.content
        tvPhone.text = data.phone
        tvAddress.text = data.address
        // Only indices 0 to 2 have views, so a fourth image gets no thumbnail but is still in the
        // preview list.
        data.images?.forEachIndexed { index, image ->
            when (index) {
                0 -> {
                    ci0.visibility = View.VISIBLE
                    Glide.with(this)
                        .load(image.content)
                        .error(R.drawable.banner)
                        .into(iv0)
                    ClickUtils.setNoFastClickListener(iv0) {
                        goToPre(0)
                    }
                }
                1 -> {
                    ci1.visibility = View.VISIBLE
                    Glide.with(this)
                        .load(image.content)
                        .error(R.drawable.banner)
                        .into(iv1)
                    ClickUtils.setNoFastClickListener(iv1) {
                        goToPre(1)
                    }
                }
                2 -> {
                    ci2.visibility = View.VISIBLE
                    // Showing ivMore here means it appears only when there are at least three
                    // images.
                    ivMore.visibility = View.VISIBLE
                    Glide.with(this)
                        .load(image.content)
                        .error(R.drawable.banner)
                        .into(iv2)
                    ClickUtils.setNoFastClickListener(iv2) {
                        goToPre(2)
                    }
                }

            }
        }
        val videos: List<Video>? = data.videos
        // Only the first video is set up. A null or empty list hides the player.
        if (!videos.isNullOrEmpty()) {
            myJzvdStd.setUp(videos[0].content, "")
        } else {
            myJzvdStd.visibility = View.GONE
        }


        ClickUtils.setNoFastClickListener(llSendMsg) {
            // The chat itself opens later in getUserSigSucc, which reads the id and name from
            // zhuBoDetailData, not from this local data.
            presenter.getUserSig(this, data.publishUserId)
        }
        showContentView()
    }

    fun getUserSigSucc() {
        val info = ChatInfo()
        info.id = "${zhuBoDetailData?.publishUserId}"
        info.chatName = "${zhuBoDetailData?.name}"
        ChatActivity.start(this, info)
    }

    companion object {
        /**
         * Stores the id under "id", the key initView reads it from.
         */
        fun start(context: Context, id: Int) {
            val intent = Intent(context, ZhuBoDetailActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }
}
