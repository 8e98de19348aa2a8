/*
 * Lets the user fill a publish form with a name, a type chosen from a popup, text, up to nine
 * images in a three-column grid, an optional single video, a phone number and an address. The
 * publish button checks the required fields, then starts OSS uploads for whichever media exist.
 * The uploads report back through EventBus events handled on the main thread. hasPic and hasVideo
 * are set before the uploads start and tell each handler whether to wait for the other, so
 * whichever upload finishes last calls submit, which hands everything to the presenter.
 */
package com.milatro.youmeimu.publish.publish_zhubo

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.view.View

import cn.jzvd.JzvdStd

import com.chad.library.adapter.base.BaseQuickAdapter
import com.guoxiaoxing.phoenix.core.PhoenixOption
import com.guoxiaoxing.phoenix.core.model.MimeType
import com.guoxiaoxing.phoenix.picker.Phoenix
import com.milatro.youmeimu.R
import com.milatro.youmeimu.publish.PublishConst
import com.milatro.youmeimu.publish.adapter.UserPublishAdapter
import com.milatro.youmeimu.utils.oss.OssUtil
import com.milatro.youmeimu.utils.oss.UploadEvent
import com.milatro.youmeimu.utils.oss.UploadVideoEvent
import com.milatro.youmeimu.widget.NoScrollGridLayoutManager
import com.milatro.youmeimu.widget.ZhuBoPop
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

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_zhubo_publish.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@RequiresPresenter(ZhuBoPublishPresenter::class)
class ZhuBoPublishActivity : BaseActivity<ZhuBoPublishPresenter>() {
    /**
     * Request codes that let onActivityResult tell the image picker's result apart from the video
     * picker's.
     */
    private val IMAGE_PICKER = 1
    private val REQUEST_CODE = 2
    /**
     * Set by the publish click before any upload starts; each upload handler reads the other flag
     * to know whether it must wait for a second upload before submitting.
     */
    private var hasPic: Boolean = false
    private var hasVideo: Boolean = false

    private lateinit var userPublishAdapter: UserPublishAdapter

    override fun getResId(): Int {
        return R.layout.activity_zhubo_publish
    }

    override fun initView() {
        rcvPublish.layoutManager = NoScrollGridLayoutManager(this, 3)
        // The adapter's data mixes String image paths with the Int drawable id of the add tile,
        // which stays last while fewer than nine images are chosen; code below tells them apart by
        // type and position.
        userPublishAdapter = UserPublishAdapter(arrayListOf(R.drawable.add_pic))
        rcvPublish.addItemDecoration(GridListItemDecoration(3))
        rcvPublish.adapter = userPublishAdapter
        zhuBoPop = ZhuBoPop(this)
    }


    override fun initData() {
        showContentView()

    }

    override fun setClick() {
        ClickUtils.setNoFastClickListener(tvType, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                zhuBoPop.showPopupWindow(tvType)
                // The item listener is replaced on every click; the chosen id is what submit
                // sends, while the publish check only looks at the label text.
                zhuBoPop.setListener(object : ZhuBoPop.PopItemClickListener {
                    override fun onPopChildClick(bean: TypeBean) {
                        selectTypeId = bean.id
                        tvType.text = bean.content
                    }
                })

            }

        })
        userPublishAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            if (userPublishAdapter.data.last() == R.drawable.add_pic) {
                if (position == (userPublishAdapter.data.size - 1)) {
                    //打开选择,本次允许选择的数量
                    val imagePicker = ImagePicker.getInstance()
                    imagePicker.setImageLoader(ImagePickerImageLoader())   //设置图片加载器
                    imagePicker.setMultiMode(true);
                    imagePicker.setShowCamera(true)  //显示拍照按钮
                    // The placeholder counts in size, so size 1 allows 9 picks and size 4 (three
                    // images) allows 6, capping the grid at nine images.
                    imagePicker.setSelectLimit(10 - userPublishAdapter.data.size);    //允许选择图片最大数
                    val intent = Intent(this@ZhuBoPublishActivity, ImageGridActivity::class.java)
                    startActivityForResult(intent, IMAGE_PICKER)

                }
            }
        }
        // The video tile opens a one-item video picker whose result returns under REQUEST_CODE.
        ClickUtils.setNoFastClickListener(rcvVideo, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                val option =
                        Phoenix.with()
                                .theme(PhoenixOption.THEME_ORANGE)//主题
                                .fileType(MimeType.ofVideo())//显示的文件类型图片、视频、图片和视频
                                .maxPickNumber(1)//最大选择数量
                                .enablePreview(true)//是否开启预览
                                .enableClickSound(false);//是否开启点击声音
                option.start(this@ZhuBoPublishActivity, 1, REQUEST_CODE)
            }
        })
        ClickUtils.setNoFastClickListener(btnPublish, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View?) {

                if (CommonUtils.isEmpty(etName.text, "主播姓名不允许为空")) {
                    return
                }
                if (CommonUtils.isEmpty(tvType.text.toString(), "主播类型不允许为空")) {
                    return
                }
                if (CommonUtils.isEmpty(etContent.text, "内容不允许为空")) {
                    return
                }
                // A retry starts from no uploaded URLs, so a failed attempt's results are not sent.
                picUrls = ArrayList()
                videoUrls = ""

                // Size above 1 means at least one image path besides the placeholder; with nine
                // images the placeholder is gone and the size is still above 1.
                if (userPublishAdapter.data.size > 1) {
                    hasPic = true
                    updateDialog = ProgressDialog.show(
                            this@ZhuBoPublishActivity, "", "上传中...")
                    // Only String entries are paths, so the Int placeholder is skipped.
                    val paths = ArrayList<String>()
                    for (item in userPublishAdapter.data) {
                        if (item is String) {
                            paths.add(item)
                        }
                    }
                    OssUtil.uploadFiles(this@ZhuBoPublishActivity, PublishConst.ZBZY, paths)
                    // A data source exists only after a video was picked and set up on the player,
                    // so it marks a video to upload alongside the images.
                    if (myJzvdStd.jzDataSource != null) {
                        hasVideo = true
                        OssUtil.uploadVideo(this@ZhuBoPublishActivity, PublishConst.ZBZY, myJzvdStd.jzDataSource.currentUrl.toString())

                    } else {
                        hasVideo = false
                    }

                } else {
                    hasPic = false
                    if (myJzvdStd.jzDataSource == null) {
                        hasVideo = false
                        // With neither kind of media there is nothing to wait for, so the entry is
                        // submitted at once without a progress dialog.
                        submit(etName.text, etContent.text, null, "")
                    } else {
                        hasVideo = true
                        updateDialog = ProgressDialog.show(
                                this@ZhuBoPublishActivity, "", "上传中...")
                        OssUtil.uploadVideo(this@ZhuBoPublishActivity, PublishConst.ZBZY, myJzvdStd.jzDataSource.currentUrl.toString())
                    }

                }


            }
        })
    }

    /**
     * Stays -1 until a type is picked from the popup.
     */
    internal var selectTypeId = -1
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Image picker results are recognised by the picker's own result code; any other result
        // counts as a video pick only if its request code matches.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IMAGE_PICKER) {
                val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                // When the new images fill the tenth slot the placeholder is dropped: three images
                // plus placeholder is size 4, and picking six makes 10, leaving nine images and no
                // add tile.
                if (images.size + userPublishAdapter.data.size == 10) {
                    userPublishAdapter.remove(userPublishAdapter.data.size - 1)
                }
                (0 until images.size).forEach {
                    // Each path is inserted at index 0, so the picked images appear in reverse
                    // order ahead of earlier ones and the placeholder stays last.
                    userPublishAdapter.addData(0, images[it].path)
                }
            } else {
                RxToast.info("没有数据")
            }
        } else if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    val result = Phoenix.result(data)
                    // Only one video is picked, so the first result replaces the video tile with
                    // the player, whose data source the publish click later checks.
                    rcvVideo.visibility = View.GONE
                    myJzvdStd.visibility = View.VISIBLE
                    myJzvdStd.setUp(result[0].localPath, "")
                } else {
                    RxToast.info("没有数据")
                }

            }

        }
    }

    private var updateDialog: ProgressDialog? = null

    private var picUrls: List<String> = ArrayList()
    private var videoUrls = ""

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnUploadFileSucc(event: UploadEvent) {
        // Whichever upload arrives second submits: with a video expected, this handler submits
        // only if the video URL is already set, otherwise the video handler submits when its URL
        // arrives.
        if (event.state == true && event.urls != null) {
            picUrls = event.urls!!
            if (!hasVideo) {
                submit(etName.text, etContent.text, picUrls, "")
            } else if (!TextUtils.isEmpty(videoUrls)) {
                submit(etName.text, etContent.text, picUrls, videoUrls)
            }
        } else {
            // A failed upload leaves its URL empty, so the other handler's check never passes and
            // nothing is submitted.
            updateDialog?.dismiss()
            RxToast.error("上传失败")
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnUploadVideoSucc(event: UploadVideoEvent) {
        if (event.state == true && event.urls != null) {
            videoUrls = event.urls!!
            // Mirror of the image handler; a non-empty picUrls shows the image upload already
            // finished.
            if (!hasPic) {
                submit(etName.text, etContent.text, null, videoUrls)
            } else if (picUrls.size > 0) {
                submit(etName.text, etContent.text, picUrls, videoUrls)
            }
        } else {
            updateDialog?.dismiss()
            RxToast.error("上传失败")
        }

    }

    private fun submit(name: Editable?, content: Editable?, picList: List<String>?, videoUrls: String) {
        // Phone and address are read from their fields when submit runs after the uploads, not
        // when publish was tapped.
        presenter.submit(this@ZhuBoPublishActivity, name.toString(), selectTypeId, content.toString(), picList, videoUrls, etPhoneNum.text.toString(), etAddress.text.toString())
    }


    internal lateinit var zhuBoPop: ZhuBoPop

    override fun onRefresh() {

    }

    override fun setTitle(): String {
        return "发布"
    }

    companion object {

        /**
         * Opens the form with no extras; all input comes from the user.
         */
        fun start(context: Context) {
            val starter = Intent(context, ZhuBoPublishActivity::class.java)
            context.startActivity(starter)
        }
    }

    /**
     * On failure the dialog is closed but the activity stays open, so the user can tap publish
     * again.
     */
    fun addPresenterResult(suc: Boolean) {
        updateDialog?.dismiss()
        if (suc) {
            RxToast.success("发布成功")
            finish()

        }
    }
}
