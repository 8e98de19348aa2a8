/*
 * Runs a publish screen that collects a title, an optional category, a cover image, a description
 * and up to nine gallery images, uploads the images, then submits the post through the presenter.
 * The launch extra "type" decides whether the category row shows, which upload target is used and
 * which presenter call follows. Gallery paths sit in the adapter list ahead of a trailing add_pic
 * drawable id that works as the add button, while the cover is held apart in fmImg. Publishing
 * uploads the gallery paths plus the cover path, the UploadEvent handler submits the resulting
 * URLs, and addMediaResult closes the dialog.
 */
package com.milatro.youmeimu.publish.publish_media

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.bumptech.glide.Glide
import com.milatro.youmeimu.R
import com.milatro.youmeimu.publish.PublishConst
import com.milatro.youmeimu.publish.adapter.UserPublishAdapter
import com.milatro.youmeimu.publish.publish_zhubo.TypeBean
import com.milatro.youmeimu.utils.oss.OssUtil
import com.milatro.youmeimu.utils.oss.UploadEvent
import com.milatro.youmeimu.widget.MediaPop
import com.milatro.youmeimu.widget.NoScrollGridLayoutManager
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.ClickUtils
import com.brasaza.util.CommonUtils
import com.brasaza.util.ImagePickerImageLoader
import com.brasaza.widget.GridListItemDecoration
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.vondear.rxtool.view.RxToast

import kotlinx.android.synthetic.main.activity_publish_media.*

import org.greenrobot.eventbus.Subscribe

@RequiresPresenter(MediaPublishPresenter::class)
class MediaPublishActivity : BaseActivity<MediaPublishPresenter>() {

    private var updateDialog: ProgressDialog? = null
    /**
     * Stays -1 until a category is picked from the popup, and is sent only for type 1.
     */
    var selectTypeId: Int = -1
    /**
     * Request codes that tell onActivityResult whether the cover picker or the gallery picker
     * returned.
     */
    private val ONLY_IMAGE_PICKER: Int = 1
    private val IMAGE_PICKER: Int = 2
    private lateinit var userPublishAdapter: UserPublishAdapter
    /**
     * Set once a cover is picked, which also makes ivFm visible; the publish check on ivFm guards
     * the later fmImg!!.
     */
    private var fmImg: ImageItem? = null
    lateinit var pop: MediaPop
    private var type = -1
    override fun getResId(): Int = R.layout.activity_publish_media
    override fun initView() {
        type = intent.getIntExtra("type", -1)
        llTypeParent.visibility = if (type == 1) View.VISIBLE else View.GONE
        rcvPublish.layoutManager = NoScrollGridLayoutManager(this, 3)
        // The list mixes an Int drawable id for the add button with String paths for picked
        // images.
        userPublishAdapter = UserPublishAdapter(arrayListOf(R.drawable.add_pic))
        rcvPublish.addItemDecoration(GridListItemDecoration(3))
        rcvPublish.adapter = userPublishAdapter
        pop = MediaPop(this)
        showContentView()
    }

    companion object {
        fun start(context: Context, type: Int) {
            val intent = Intent(context, MediaPublishActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun setClick() {
        //选择类型
        ClickUtils.setNoFastClickListener(tvType) {
            pop.showPopupWindow(tvType)
            // The listener is set again on each click and overwrites selectTypeId and the label
            // with the chosen bean.
            pop.setListener(object : MediaPop.PopItemClickListener {
                override fun onPopChildClick(bean: TypeBean) {
                    selectTypeId = bean.id
                    tvType.text = bean.content
                }
            })
        }
        //选择封面
        ClickUtils.setNoFastClickListener(ivCheckPic) {
            // 调用相册
            ImagePicker.getInstance().setImageLoader(ImagePickerImageLoader())
            ImagePicker.getInstance().isShowCamera = true
            // Single mode, because onActivityResult keeps only the first returned item as the
            // cover.
            ImagePicker.getInstance().isMultiMode = false
            ImagePicker.getInstance().isCrop = false
            val intent = Intent(this@MediaPublishActivity, ImageGridActivity::class.java)
            startActivityForResult(intent, ONLY_IMAGE_PICKER)
        }
        //选择图片
        userPublishAdapter.setOnItemClickListener { _, _, position ->
            if (userPublishAdapter.data.last() == R.drawable.add_pic) {
                // 添加图片
                if (position == userPublishAdapter.data.size - 1) {
                    ImagePicker.getInstance().setImageLoader(ImagePickerImageLoader())
                    ImagePicker.getInstance().isMultiMode = true
                    ImagePicker.getInstance().isShowCamera = true
                    // The add button counts toward size, so with 4 items (3 images plus the
                    // button) the limit is 6, capping the gallery at nine.
                    ImagePicker.getInstance().selectLimit = 10 - userPublishAdapter.data.size
                    val intent = Intent(this@MediaPublishActivity, ImageGridActivity::class.java)
                    startActivityForResult(intent, IMAGE_PICKER)
                }
            }
        }

        ClickUtils.setNoFastClickListener(btnPublish) {

            // Each check shows its own message and returns before the progress dialog opens.
            if (CommonUtils.isEmpty(etTitle.text, "标题不允许为空")) return@setNoFastClickListener
            if (type == 1) {
                if (TextUtils.isEmpty(tvType.text)) {
                    RxToast.warning("请选择类型")
                    return@setNoFastClickListener
                }
            }
            if (ivFm.visibility == View.GONE) {
                RxToast.warning("请选择封面")
                return@setNoFastClickListener
            }
            if (etContent.text.length < 10) {
                RxToast.warning("详细说明不得少于10个字")
                return@setNoFastClickListener
            }
            // A size of 1 or less means the list holds only the add button.
            if (userPublishAdapter.data.size <= 1) {
                RxToast.warning("图片至少要添加一张")
                return@setNoFastClickListener
            }
            updateDialog = ProgressDialog.show(this@MediaPublishActivity, "", "上传中...")
            val paths = ArrayList<String>()
            // Keeping only Strings drops the Int add-button id.
            userPublishAdapter.data.forEach {
                if (it is String) {
                    paths.add(it)
                }
            }
            // The cover goes last so the upload handler can take the last URL as the cover.
            paths.add(fmImg!!.path)
            // For any other type no upload starts, so the dialog stays open.
            when (type) {
                1 -> OssUtil.uploadFiles(this@MediaPublishActivity, PublishConst.TV, paths)
                2 -> OssUtil.uploadFiles(this@MediaPublishActivity, PublishConst.XMT, paths)
            }
        }
    }

    @Subscribe
    fun OnUploadFileSucc(event: UploadEvent) {
        if (event.state && event.urls != null) {
            val urls = event.urls
            // The cover URL is read from the end, and the full list, cover included, is passed on.
            val fmImage = urls!![urls.size - 1]
            if (type == 1) {
                presenter.addMedia(this, etTitle.text, selectTypeId, fmImage, etContent.text, urls, type)
            } else {
                presenter.addNewMedia(this, etTitle.text, fmImage, etContent.text, urls, type)
            }

        } else {
            // On failure the dialog closes here; on success it stays open until addMediaResult.
            updateDialog?.dismiss()
            RxToast.error("上传失败")
        }
    }

    /**
     * Called with the submit outcome; on failure only the dialog closes, so the form stays for
     * another try.
     */
    fun addMediaResult(suc: Boolean) {
        updateDialog?.dismiss()
        if (suc) {
            RxToast.success("发布成功")
            finish()
        }
    }


    override fun initData() {
    }

    override fun onRefresh() {
    }

    override fun setTitle(): String = "发布"


    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IMAGE_PICKER) {
                val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                // Example: 4 items (3 images plus the button) and 6 new picks make 10, so the
                // button is removed and nine images remain.
                if (images.size + userPublishAdapter.data.size == 10) {
                    userPublishAdapter.remove(userPublishAdapter.data.size - 1)
                }
                images.forEach {
                    // Inserting at index 0 keeps the add button last, but it lists the new picks
                    // in reverse order.
                    userPublishAdapter.addData(0, it.path)
                }
            } else if (data != null && requestCode == ONLY_IMAGE_PICKER) {
                val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                fmImg = images[0]
                ivCheckPic.visibility = View.GONE
                ivFm.visibility = View.VISIBLE
                Glide.with(this).load(fmImg?.path).error(R.drawable.banner).into(ivFm)
            } else {
                // Reached when the picker returned items but data is null or the request code is
                // neither picker's.
                RxToast.info("没有数据")
            }
        }


    }

}
