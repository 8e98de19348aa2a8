/*
 * Collects an identity submission made of two single pictures (ivZheng and ivFan), a grid of up to
 * nine more pictures, a text and an address. It uploads all the pictures through OssUtil, then
 * passes the returned urls to BecomePersonPresenter. Each picker returns to onActivityResult,
 * which fills ivZhengPath, ivFanPath or the grid adapter. btnPublish checks the input and starts
 * the upload, and the UploadEvent subscriber hands the result to presenter.publish. The presenter
 * answers through publishResult. updateDialog is shared across these steps, from the start of the
 * upload until one of the two handlers closes it.
 */
package com.milatro.youmeimu.renzheng.people

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.bumptech.glide.Glide
import com.milatro.youmeimu.R
import com.milatro.youmeimu.publish.PublishConst
import com.milatro.youmeimu.publish.adapter.UserPublishAdapter
import com.milatro.youmeimu.utils.AccountManager
import com.milatro.youmeimu.utils.oss.OssUtil
import com.milatro.youmeimu.utils.oss.UploadEvent
import com.milatro.youmeimu.widget.NoScrollGridLayoutManager
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.ClickUtils
import com.brasaza.util.ImagePickerImageLoader
import com.brasaza.widget.GridListItemDecoration
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.vondear.rxtool.view.RxToast

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_become_person.*

import org.greenrobot.eventbus.Subscribe

@RequiresPresenter(BecomePersonPresenter::class)
class BecomePersonActivity : BaseActivity<BecomePersonPresenter>() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BecomePersonActivity::class.java))
        }
    }

    /**
     * Null until the first upload starts, which is why both handlers that dismiss it use safe
     * calls.
     */
    private var updateDialog: ProgressDialog? = null
    /**
     * Request codes that onActivityResult uses to route results: 1 fills the grid, 2 fills ivZheng
     * and 3 fills ivFan.
     */
    private val IMAGE_PICKER = 1
    private val IMAGE_PICKER_ZHENG = 2
    private val IMAGE_PICKER_FAN = 3
    /**
     * Local file paths of the two single pictures, empty until picked; btnPublish will not upload
     * while either one is empty.
     */
    private var ivZhengPath: String = ""
    private var ivFanPath: String = ""
    /**
     * Its data mixes Int and String: a drawable id serves as the add-picture placeholder and stays
     * last, and String paths are inserted before it.
     */
    private lateinit var userPublishAdapter: UserPublishAdapter

    override fun initView() {
        rcvPublish.layoutManager = NoScrollGridLayoutManager(this, 3)
        // The grid starts with only the placeholder, so a data.size of 1 means no picture has been
        // added yet.
        userPublishAdapter = UserPublishAdapter(arrayListOf<Int>(R.drawable.add_pic))
        rcvPublish.addItemDecoration(GridListItemDecoration(3))
        rcvPublish.adapter = userPublishAdapter
        showContentView()
    }

    override fun setClick() {
        ClickUtils.setNoFastClickListener(ivZheng) {
            // Sets single-pick, no-crop mode on the shared ImagePicker singleton; this is redone
            // on every click because the grid listener switches the same instance to multi mode.
            val imagePicker = ImagePicker.getInstance()
            imagePicker.imageLoader = ImagePickerImageLoader()
            imagePicker.isMultiMode = false
            imagePicker.isShowCamera = true
            imagePicker.isCrop = false
            imagePicker.selectLimit = 1
            val intent = Intent(this, ImageGridActivity::class.java)
            startActivityForResult(intent, IMAGE_PICKER_ZHENG)
        }

        ClickUtils.setNoFastClickListener(ivFan) {
            val imagePicker = ImagePicker.getInstance()
            imagePicker.imageLoader = ImagePickerImageLoader()
            imagePicker.isMultiMode = false
            imagePicker.isShowCamera = true
            imagePicker.isCrop = false
            imagePicker.selectLimit = 1
            val intent = Intent(this, ImageGridActivity::class.java)
            startActivityForResult(intent, IMAGE_PICKER_FAN)
        }

        // The last grid item is the "add picture" placeholder
        userPublishAdapter.setOnItemClickListener { adapter, view, position ->
            if (userPublishAdapter.data.last() == R.drawable.add_pic) {
                // Only the placeholder opens the picker. With 3 paths plus the placeholder, size
                // is 4, so selectLimit is 10 - 4 = 6 and the grid can reach 9 paths; isCrop is not
                // set here and keeps its last value.
                if (position == userPublishAdapter.data.size - 1) {
                    val imagePicker = ImagePicker.getInstance()
                    imagePicker.imageLoader = ImagePickerImageLoader()
                    imagePicker.isMultiMode = true
                    imagePicker.isShowCamera = true
                    imagePicker.selectLimit = 10 - userPublishAdapter.data.size
                    val intent = Intent(this, ImageGridActivity::class.java)
                    startActivityForResult(intent, IMAGE_PICKER)
                }
            }
        }

        ClickUtils.setNoFastClickListener(btnPublish) {
            // Checks run in a fixed order (both single pictures, then the text, then grid
            // pictures, then the address), and only the first failing check shows a warning.
            if (!TextUtils.isEmpty(ivZhengPath) && !TextUtils.isEmpty(ivFanPath)) {
                if (TextUtils.isEmpty(etContent.text)) {
                    RxToast.warning("简介不允许为空")
                } else if (userPublishAdapter.data.size > 1) {
                    if (TextUtils.isEmpty(etAddress.text)) {
                        RxToast.warning("地址不允许为空")
                    } else {
                        updateDialog = ProgressDialog.show(this, "", "上传中...")
                        // The String check skips the Int placeholder, and the two single pictures
                        // are appended last, so the upload list ends with ivZhengPath and then
                        // ivFanPath.
                        val urls = ArrayList<String>()
                        for (item in userPublishAdapter.data) {
                            if (item is String) {
                                urls.add(item)
                            }
                        }
                        urls.add(ivZhengPath)
                        urls.add(ivFanPath)
                        // The upload result does not come back here; it arrives later as an
                        // UploadEvent in OnUploadFileSucc while the dialog is still showing.
                        OssUtil.uploadFiles(this, PublishConst.RZGGR, urls)
                    }
                } else {
                    RxToast.warning("图片至少要添加一张")
                }
            } else {
                RxToast.warning("请先拍摄身份证正反面")
            }
        }
    }

    /**
     * Receives the upload outcome through EventBus. On success the dialog stays up until
     * publishResult; on failure or null urls it is dismissed here.
     */
    @Subscribe
    fun OnUploadFileSucc(event: UploadEvent) {
        if (event.state && event.urls != null) {
            presenter.publish(this, ivZhengPath, ivFanPath, etContent.text.toString(), etAddress.text.toString(), event.urls)
        } else {
            updateDialog?.dismiss()
            RxToast.error("上传失败")
        }
    }

    /**
     * Called by the presenter. On failure only the dialog closes (the presenter shows the error
     * toast) and the screen stays open, so the user can publish again.
     */
    fun publishResult(suc: Boolean) {
        updateDialog?.dismiss()
        if (suc) {
            AccountManager.saveType("1")
            RxToast.success("认证成功")
            finish()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result code, such as a cancelled picker, is ignored without a message.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null) {
                // Unchecked cast. The single-picture requests read only images[0], relying on
                // their selectLimit of 1.
                val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                if (requestCode == IMAGE_PICKER) {
                    // Grid is full: drop the "add picture" placeholder
                    if (images.size + userPublishAdapter.data.size == 10) {
                        userPublishAdapter.remove(userPublishAdapter.data.size - 1)
                    }
                    for (imageItem in images) {
                        // Each path is inserted at index 0, so the picked images appear ahead of
                        // older paths and in the reverse of the picker's order.
                        userPublishAdapter.addData(0, imageItem.path)
                    }
                } else if (requestCode == IMAGE_PICKER_ZHENG) {
                    ivZhengPath = images[0].path
                    Glide.with(this).load(ivZhengPath).into(ivZheng)
                } else if (requestCode == IMAGE_PICKER_FAN) {
                    ivFanPath = images[0].path
                    Glide.with(this).load(ivFanPath).into(ivFan)
                }
            } else {
                RxToast.info("没有数据")
            }
        }
    }

    override fun getResId(): Int {
        return R.layout.activity_become_person
    }

    override fun initData() {
    }

    override fun onRefresh() {
    }

    override fun setTitle(): String {
        return "入驻资料填写"
    }
}
