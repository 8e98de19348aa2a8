/*
 * Screen for writing a post with a title, detail, content and up to nine picked images, then
 * publishing it. Picked image paths sit in the adapter ahead of an add-picture tile that stays
 * last while there is room, and tapping that tile opens the image picker. Publishing with images
 * first uploads them through OssUtil; the result arrives as an UploadEvent in OnUploadFileSucc,
 * which then calls the presenter's addArticle with the returned URLs. Without images, addArticle
 * is called directly. The presenter answers through addArticleResult, which closes the progress
 * dialog and finishes the screen on success.
 */
package com.milatro.youmeimu.publish.publish_cywa

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.milatro.youmeimu.R
import com.milatro.youmeimu.publish.PublishConst
import com.milatro.youmeimu.publish.adapter.UserPublishAdapter
import com.milatro.youmeimu.utils.oss.OssUtil
import com.milatro.youmeimu.utils.oss.UploadEvent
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

import kotlinx.android.synthetic.main.activity_user_publish.*

import org.greenrobot.eventbus.Subscribe

@RequiresPresenter(CywaPublishPresenter::class)
class CywaPublishActivity : BaseActivity<CywaPublishPresenter>(), ICywaPublishContract.IUserPublishView {


    override fun setTitle(): String {
        return "发布"
    }

    companion object {
        /**
         * The type is read back in initView; values 1, 2 and 3 pick the upload folder when images
         * are attached.
         */
        fun start(context: Context, type: Int) {
            val intent = Intent(context, CywaPublishActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    /**
     * Shown from the moment publishing starts and dismissed on upload failure or when the
     * presenter reports back.
     */
    private var updateDialog: ProgressDialog? = null

    override fun getResId(): Int {
        return R.layout.activity_user_publish
    }

    /**
     * Request code matched in onActivityResult.
     */
    private val IMAGE_PICKER = 1

    /**
     * Holds mixed data: String image paths first, then the Int add_pic drawable id as the last
     * item while fewer than nine images are picked.
     */
    private lateinit var userPublishAdapter: UserPublishAdapter

    override fun initData() {

    }

    /**
     * Stays -1 when the extra is missing, which matches no upload branch.
     */
    private var type: Int = -1
    override fun initView() {
        type = intent.getIntExtra("type", -1)
        rcvPublish.layoutManager = NoScrollGridLayoutManager(this, 3)

        // Starts with only the add-picture tile, so a size of 1 means no images.
        userPublishAdapter = UserPublishAdapter(arrayListOf(R.drawable.add_pic))
        rcvPublish.addItemDecoration(GridListItemDecoration(3))
        rcvPublish.adapter = userPublishAdapter
        showContentView()
    }

    override fun setClick() {

        // Only a tap on the trailing add-picture tile opens the picker; once the tile is removed
        // at nine images the check fails and nothing opens.
        userPublishAdapter.setOnItemClickListener { adapter, view, i ->
            if (userPublishAdapter.data.last() == R.drawable.add_pic && i == userPublishAdapter.data.size - 1) {
                val imagePicker = ImagePicker.getInstance()

                imagePicker.imageLoader = ImagePickerImageLoader()

                // The picker is a shared instance, so its settings are set again on each open; the
                // limit 10 - size keeps the total at nine images, e.g. three images plus the tile
                // (size 4) allow six more.
                imagePicker.isMultiMode = true//开启多选
                //是否显示相机
                imagePicker.isShowCamera = true
                //设置图片选择张数
                imagePicker.selectLimit = 10 - userPublishAdapter.data.size

                val intent = Intent(this@CywaPublishActivity, ImageGridActivity::class.java)
                startActivityForResult(intent, IMAGE_PICKER)
            }
        }
        // Checks run in order: title first, then content or at least one image.
        ClickUtils.setNoFastClickListener(btnPublish, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View) {
                if (CommonUtils.isEmpty(etTitle.text, "标题不允许为空")) {
                    return
                }
                // Size 1 here means only the add-picture tile is present.
                if (TextUtils.isEmpty(etContent.text) && userPublishAdapter.data.size == 1) {
                    RxToast.warning("内容或图片至少要添加一项")
                    return
                }
                updateDialog = ProgressDialog.show(this@CywaPublishActivity, "", "上传中...")
                // With images the request waits for the upload; keeping only Strings drops the Int
                // tile.
                if (userPublishAdapter.data.size > 1) {
                    val list = ArrayList<String>()
                    userPublishAdapter.data.forEach {
                        if (it is String) {
                            list.add(it)
                        }
                    }

                    // Types outside 1 to 3 start no upload, so no UploadEvent follows.
                    when (type) {
                        1 -> OssUtil.uploadFiles(this@CywaPublishActivity, PublishConst.CYWA, list)
                        2 -> OssUtil.uploadFiles(this@CywaPublishActivity, PublishConst.PMSJ, list)
                        3 -> OssUtil.uploadFiles(this@CywaPublishActivity, PublishConst.CHFA, list)
                    }

                } else {
                    // Without images urls is null; the presenter turns it into an empty list.
                    presenter.addArticle(this@CywaPublishActivity, etTitle.text, etDetail.text, etContent.text, null, type)
                }
            }
        })
    }

    /**
     * Handles the OssUtil upload result; on success the fields are read as they are now and sent
     * with the returned URLs, and the dialog stays up until addArticleResult.
     */
    @Subscribe
    fun OnUploadFileSucc(event: UploadEvent) {
        if (event.state && event.urls != null) {
            presenter.addArticle(this@CywaPublishActivity, etTitle.text, etDetail.text, etContent.text, event.urls, type)

        } else {
            updateDialog?.dismiss()
            RxToast.error("上传失败")

        }
    }

    /**
     * On failure the presenter has already shown a toast, so only the dialog closes and the screen
     * stays open.
     */
    override fun addArticleResult(suc: Boolean) {
        updateDialog?.dismiss()
        if (suc) {
            RxToast.success("发布成功")
            finish()
        }
    }


    override fun onRefresh() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker reports picked items with its own result code, not RESULT_OK.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == IMAGE_PICKER) {
                val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                val size = images.size
                // Ten items means nine images plus the tile, so the tile is removed, e.g. size 4
                // with six picked; the picker limit keeps the sum from going past ten.
                if (size + userPublishAdapter.data.size == 10) {
                    val lastIndex = userPublishAdapter.data.size - 1
                    userPublishAdapter.remove(lastIndex)
                }
                for (image in images) {
                    // Each path goes in at index 0, so the tile stays last and the new images
                    // appear in reverse order ahead of earlier ones.
                    userPublishAdapter.addData(0, image.path)
                }
            } else {
                // Reached when the result code matches but data is null or the request code
                // differs.
                RxToast.info("没有数据")
            }
        }
    }
}
