/*
 * Form screen where a company enters a name, a credit code, a cover image, a description, an
 * address and up to nine gallery photos, then uploads the images and submits. The cover comes from
 * a single-pick image picker. Gallery photos come from a multi-pick picker and are held as paths
 * in the adapter list, whose trailing add_pic drawable id acts as the add tile. On submit, the
 * local paths go to OssUtil. The UploadEvent handler takes the last URL as the cover and calls the
 * presenter. publishResult closes the progress dialog and, on success, stores the account type.
 */
package com.milatro.youmeimu.renzheng.company

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.view.View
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
import com.brasaza.util.CommonUtils
import com.brasaza.util.ImagePickerImageLoader
import com.brasaza.widget.GridListItemDecoration
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.vondear.rxtool.view.RxToast
import kotlinx.android.synthetic.main.activity_become_company.*
import org.greenrobot.eventbus.Subscribe

@RequiresPresenter(BecomeCompanyPresenter::class)
class BecomeCompanyActivity : BaseActivity<BecomeCompanyPresenter>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BecomeCompanyActivity::class.java))
        }
    }

    /**
     * Request codes that let onActivityResult tell the cover pick (1) from the gallery pick (2).
     */
    private val ONLY_IMAGE_PICKER = 1
    private val IMAGE_PICKER = 2
    /**
     * Adapter items mix String photo paths with the Int add_pic id, which is kept last as the add
     * tile.
     */
    private lateinit var userPublishAdapter: UserPublishAdapter
    /**
     * Null until a valid submit shows it; dismissed on upload failure or in publishResult.
     */
    private var updateDialog: ProgressDialog? = null

    override fun getResId(): Int = R.layout.activity_become_company
    override fun setTitle(): String = "入驻资料填写"

    override fun onRefresh() {}

    override fun initData() {

    }

    override fun initView() {
        // Three-column grid whose initial data holds only the add tile.
        rcvPublish.layoutManager = NoScrollGridLayoutManager(this, 3)
        userPublishAdapter = UserPublishAdapter(
            arrayListOf(
                R.drawable.add_pic
            )
        )
        rcvPublish.addItemDecoration(GridListItemDecoration(3))
        rcvPublish.adapter = userPublishAdapter

        showContentView()
    }

    override fun setClick() {
        ClickUtils.setNoFastClickListener(ivCheckPic, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View) {
                // ImagePicker is a shared singleton that the gallery click also reconfigures, so
                // single mode is set again on every cover pick.
                val imagePicker: ImagePicker =
                    ImagePicker.getInstance()
                imagePicker.imageLoader = (ImagePickerImageLoader())
                imagePicker.isShowCamera = true
                imagePicker.isMultiMode = false
                imagePicker.isCrop = false
                val intent =
                    Intent(
                        this@BecomeCompanyActivity,
                        ImageGridActivity::class.java
                    )
                startActivityForResult(intent, ONLY_IMAGE_PICKER)
            }
        })

        userPublishAdapter.setOnItemClickListener { adapter, view, position ->
            if (userPublishAdapter.data.last() == R.drawable.add_pic && position == userPublishAdapter.data.size - 1) {
                val imagePicker: ImagePicker =
                    ImagePicker.getInstance()
                imagePicker.imageLoader = (ImagePickerImageLoader())
                imagePicker.isMultiMode = true
                imagePicker.isShowCamera = true
                // Example: four photos plus the tile give a size of 5, so 10 - 5 = 5 more may be
                // picked, reaching nine photos.
                imagePicker.selectLimit = 10 - userPublishAdapter.data.size
                val intent =
                    Intent(
                        this@BecomeCompanyActivity,
                        ImageGridActivity::class.java
                    )  //加载网格布局
                startActivityForResult(intent, IMAGE_PICKER)
            }
        }

        ClickUtils.setNoFastClickListener(
            btnPublish,
            object : ClickUtils.NoFastClickListener {
                override fun onNoFastClick(v: View?) {
                    // Checks run in form order and stop at the first failure, so only one problem
                    // is caught per tap.
                    if (CommonUtils.isEmpty(etCompanyName.text, "公司名不允许为空")) {
                        return
                    }
                    if (CommonUtils.isEmpty(etCode.text, "统一信用代码不允许为空")) {
                        return
                    }
                    // ivFm becomes visible only after a cover is picked, so GONE means no cover
                    // yet.
                    if (ivFm.visibility == View.GONE) {
                        RxToast.warning("请选择封面")
                        return
                    }
                    if (CommonUtils.isEmpty(etContent.text, "简介不允许为空")) {
                        return
                    }
                    if (CommonUtils.isEmpty(etAddress.text, "地址不允许为空")) {
                        return
                    }
                    // A size of 1 means only the add tile remains, i.e. no photos.
                    if (userPublishAdapter.data.size <= 1) {
                        RxToast.warning("图片至少要添加一张")
                        return
                    }


                    updateDialog = ProgressDialog.show(
                            this@BecomeCompanyActivity,
                             "",
                            "上传中..."
                        )
                    val urls: MutableList<String> =
                        ArrayList<String>()
                    // Keeps only String paths, which skips the Int add tile.
                    for (item in userPublishAdapter.data) {
                        if (item is String) {
                            urls.add(item)
                        }
                    }
                    // The cover is appended last, and the upload handler relies on this order.
                    // fmImg is set before ivFm is made visible, which the check above requires.
                    urls.add(fmImg!!.path)
                    OssUtil.uploadFiles(
                        this@BecomeCompanyActivity,
                        PublishConst.RZGGGS,
                        urls
                    )
                }
            })
    }

    @Subscribe
    fun OnUploadFileSucc(event: UploadEvent) {
        // On failure or missing URLs the dialog closes and the form stays filled for another try.
        if (!event.state || event.urls == null) {
            if (updateDialog != null) {
                updateDialog!!.dismiss()
            }
            RxToast.error("上传失败")
            return
        }
        val urls: List<String> = event.urls!!
        // The last URL is the cover, matching the order built on submit; the full list passed
        // below still includes the cover.
        val fmUrl = urls[urls.size - 1]
        presenter.advertisementCompany(
            this,
            etCompanyName.text.toString(),
            etCode.text.toString(),
            fmUrl,
            etContent.text.toString(),
            etAddress.text.toString(),
            urls
        )
    }

    /**
     * The dialog closes either way; only success stores type "2" and leaves the screen.
     */
    fun publishResult(suc: Boolean) {
        if (updateDialog != null) {
            updateDialog!!.dismiss()
        }
        if (suc) {
            AccountManager.saveType("2")
            RxToast.success("认证成功")
            finish()
        }
    }

    private var fmImg: ImageItem? = null
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with any other result code are ignored without a message.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IMAGE_PICKER) {
                //添加图片返回
                val images = data
                    .getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                // Drops the add tile when the list would reach 10 items, nine photos plus the
                // tile. Example: size 6 (five photos plus the tile) with 4 picks gives 10, so the
                // tile is removed.
                if (images.size + (userPublishAdapter.data.size) == 10) {
                    userPublishAdapter.remove(userPublishAdapter.data.size - 1)
                }

                for (img in images) {
                    // Each path is inserted at index 0, so a batch lands in reverse order ahead of
                    // older photos and the tile stays last.
                    userPublishAdapter.addData(0, img.path)
                }
            } else if (data != null && requestCode == ONLY_IMAGE_PICKER) {
                //添加图片返回
                val images = data
                    .getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                // Single mode returns one item, and a new pick replaces the earlier cover.
                fmImg = images[0]
                ivCheckPic.visibility = View.GONE
                ivFm.visibility = View.VISIBLE
                Glide.with(this@BecomeCompanyActivity).load(fmImg?.path)
                    .error(R.drawable.banner)
                    .into(ivFm)
            } else {
                // Reached for null data or an unknown request code.
                RxToast.info("没有数据")
            }
        }
    }
}
