/*
 * Screen for publishing a demand: the user picks one of four categories, a province and city, a
 * deadline date and up to nine images, and fills in title, detail and budget text. Publishing runs
 * in a fixed order. The button handler validates the form, shows a progress dialog and uploads the
 * image paths through OssUtil. The EventBus UploadEvent handler passes the returned URLs and form
 * values to the presenter. The presenter then reports back through publishResult, which closes the
 * dialog. The image grid's trailing drawable id serves as the add button and is removed once nine
 * images fill the grid.
 */
package com.milatro.youmeimu.publish.publish_demand

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.milatro.youmeimu.R
import com.milatro.youmeimu.publish.PublishConst
import com.milatro.youmeimu.publish.adapter.UserPublishAdapter
import com.milatro.youmeimu.utils.oss.OssUtil
import com.milatro.youmeimu.utils.oss.UploadEvent
import com.milatro.youmeimu.widget.NoScrollGridLayoutManager
import com.milatro.youmeimu.widget.addressview.AdressDataLoader
import com.milatro.youmeimu.widget.addressview.LocationBean
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.ClickUtils
import com.brasaza.util.CommonUtils
import com.brasaza.util.ImagePickerImageLoader
import com.brasaza.widget.GridListItemDecoration
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.vondear.rxtool.RxTimeTool
import com.vondear.rxtool.view.RxToast

import kotlinx.android.synthetic.main.activity_demand_publish.*

import org.greenrobot.eventbus.Subscribe

/**
 * Binds DemandPublishPresenter so that presenter.publish in the upload handler reaches it and it
 * can call publishResult back.
 */
@RequiresPresenter(DemandPublishPresenter::class)
class DemandPublishActivity : BaseActivity<DemandPublishPresenter>() {

    companion object {
        /**
         * Opens this screen with no extras; every field starts empty and the category starts at
         * the first tab.
         */
        fun start(context: Context) {
            val intent = Intent(context, DemandPublishActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Holds a mix of picked image paths (String) and the R.drawable.add_pic Int that marks the add
     * button, kept as the last item while fewer than nine images are shown.
     */
    private lateinit var userPublishAdapter: UserPublishAdapter
    /**
     * Category index 1 to 4, matching tvCywa, tvPmsj, tvFach and tvDsp in that order; it is sent
     * as-is to presenter.publish.
     */
    private var selectPos = 1
    /**
     * Filled only by the address picker callback and joined with city for tvAddress.
     */
    var provience = ""
    var city = ""
    var adressDataLoader: AdressDataLoader? = null
    /**
     * Built on first use in the address click handler and reused afterwards, so the province and
     * city lists are bound only once.
     */
    var optionsPickerView: OptionsPickerView<LocationBean>? = null
    /**
     * Request code used to match the picker result in onActivityResult.
     */
    private val IMAGE_PICKER = 1
    var timePickerView: TimePickerView? = null
    /**
     * Shown while uploading and publishing; dismissed on upload failure or in publishResult.
     */
    private var updateDialog: ProgressDialog? = null

    override fun initView() {
        rcvPublish.layoutManager = NoScrollGridLayoutManager(this, 3)
        // The grid starts with only the add button entry, so data.size is 1 when no image is
        // picked.
        userPublishAdapter = UserPublishAdapter(arrayListOf(R.drawable.add_pic))
        rcvPublish.addItemDecoration(GridListItemDecoration(3))
        rcvPublish.adapter = userPublishAdapter
        showContentView()
    }

    override fun initData() {
        // Created here and read by the address click handler, which does nothing until both its
        // province and city lists are non-empty.
        adressDataLoader = AdressDataLoader()
    }


    override fun setClick() {
        ClickUtils.setNoFastClickListener(tvCywa, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(view: View?) {
                // Tapping the already-selected tab returns early, so styles are not reset
                // needlessly.
                if (selectPos == 1) return
                selectPos = 1
                // Resets all four tabs to the outlined style before setChoosed fills the new one,
                // so only one tab ever looks selected.
                initTextView()
                setChoosed(tvCywa)
            }
        })
        ClickUtils.setNoFastClickListener(tvPmsj, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(view: View?) {
                if (selectPos == 2) return
                selectPos = 2
                initTextView()
                setChoosed(tvPmsj)
            }
        })
        ClickUtils.setNoFastClickListener(tvFach, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(view: View?) {
                if (selectPos == 3) return
                selectPos = 3
                initTextView()
                setChoosed(tvFach)
            }
        })
        ClickUtils.setNoFastClickListener(tvDsp, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(view: View?) {
                if (selectPos == 4) return
                selectPos = 4
                initTextView()
                setChoosed(tvDsp)
            }
        })
        ClickUtils.setNoFastClickListener(tvAddress, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(view: View?) {
                if (adressDataLoader!!.proviences.isNotEmpty() && adressDataLoader!!.cities.isNotEmpty()) {

                    if (optionsPickerView == null) {
                        // options1 indexes proviences and option2 indexes the city list of that
                        // province; options3 is unused because only two levels are bound.
                        optionsPickerView = OptionsPickerBuilder(this@DemandPublishActivity, OnOptionsSelectListener { options1, option2, options3, v ->
                            //返回的分别是三个级别的选中位置
                            provience = adressDataLoader!!.proviences[options1].area_name
                            city = adressDataLoader!!.cities[options1][option2].area_name

                            // The two names are joined with no separator, and validation only
                            // checks that this text is non-empty.
                            tvAddress.text = provience + city
                        })
                                .setBgColor(ContextCompat.getColor(this@DemandPublishActivity, R.color.white))
                                .setCancelText("取消").setCancelColor(ContextCompat.getColor(this@DemandPublishActivity, R.color.white))
                                .setSubmitText("确定").setSubmitColor(ContextCompat.getColor(this@DemandPublishActivity, R.color.white))
                                .setSubCalSize(15).setContentTextSize(15)
                                .setTextColorCenter(ContextCompat.getColor(this@DemandPublishActivity, R.color.black_87))
                                .setTextColorOut(ContextCompat.getColor(this@DemandPublishActivity, R.color.black_54))
                                .setTitleBgColor(ContextCompat.getColor(this@DemandPublishActivity, R.color.orange_theme))
                                .build()
                        optionsPickerView!!.setPicker(adressDataLoader!!.proviences, adressDataLoader!!.cities)
                    }
                    optionsPickerView!!.show()
                }
            }
        })

        ClickUtils.setNoFastClickListener(tvTime, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(view: View?) {
                // Built once and reused; setType shows only year, month and day, so the result is
                // formatted as yyyy-MM-dd.
                if (timePickerView == null) {
                    timePickerView = TimePickerBuilder(this@DemandPublishActivity, OnTimeSelectListener { date, v ->
                        tvTime.text = RxTimeTool.simpleDateFormat("yyyy-MM-dd", date)
                    }).setType(booleanArrayOf(true, true, true, false, false, false))
                            .setBgColor(ContextCompat.getColor(this@DemandPublishActivity, R.color.white))
                            .setCancelText("取消").setCancelColor(ContextCompat.getColor(this@DemandPublishActivity, R.color.white))
                            .setSubmitText("确定").setSubmitColor(ContextCompat.getColor(this@DemandPublishActivity, R.color.white))
                            .setSubCalSize(15).setContentTextSize(15)
                            .setTextColorCenter(ContextCompat.getColor(this@DemandPublishActivity, R.color.black_87))
                            .setTextColorOut(ContextCompat.getColor(this@DemandPublishActivity, R.color.black_54))
                            .setTitleBgColor(ContextCompat.getColor(this@DemandPublishActivity, R.color.orange_theme))
                            .build()
                }
                timePickerView!!.show()
            }

        })

        // Opens the picker only when the tapped cell is the trailing add button; taps on image
        // cells, or any tap once the button is removed, do nothing.
        userPublishAdapter.setOnItemClickListener { adapter, view, position ->
            if (userPublishAdapter.data.last() == R.drawable.add_pic && position == userPublishAdapter.data.size - 1) {
                val imagePicker = ImagePicker.getInstance()
                imagePicker.imageLoader = ImagePickerImageLoader()
                imagePicker.isMultiMode = true
                imagePicker.isShowCamera = true
                // Caps the total at nine images; for example, with three images plus the button,
                // data.size is 4 and the limit is 6.
                imagePicker.selectLimit = 10 - userPublishAdapter.data.size
                val intent = Intent(this@DemandPublishActivity, ImageGridActivity::class.java)
                startActivityForResult(intent, IMAGE_PICKER)
            }
        }

        // Checks run in the order title, detail of at least 10 characters, images, city, budget
        // and deadline; the first failing check shows a toast and stops.
        ClickUtils.setNoFastClickListener(btnPublish, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(view: View?) {
                if (CommonUtils.isEmpty(etTitle.text, "标题不允许为空")) return
                if (TextUtils.isEmpty(etDetail.text) || etDetail.text.length < 10) {
                    RxToast.warning("详细说明至少10个字")
                    return
                }

                // A size of 1 means only the add button is present; one image gives a size of 2.
                if (userPublishAdapter.data.size <= 1) {
                    RxToast.warning("图片至少要添加一张")
                    return
                }
                if (TextUtils.isEmpty(tvAddress.text)) {
                    RxToast.warning("所在城市不允许为空")
                    return
                }
                if (CommonUtils.isEmpty(etYusuan.text, "预算不允许为空")) return

                if (TextUtils.isEmpty(tvTime.text)) {
                    RxToast.warning("截止时间不允许为空")
                    return
                }

                // The dialog stays open after this handler returns and is closed only by the
                // UploadEvent failure branch or by publishResult.
                updateDialog = ProgressDialog.show(this@DemandPublishActivity, "", "上传中...")
                val uris = ArrayList<String>()

                // only picked image paths are strings; the add button is a drawable id
                for (item in userPublishAdapter.data) {
                    if (item is String)
                        uris.add(item)
                }

                // The upload result arrives asynchronously as an UploadEvent handled by
                // OnUploadFileSucc, not as a return value.
                OssUtil.uploadFiles(this@DemandPublishActivity, PublishConst.XQ, uris)
            }

        })
    }

    override fun onRefresh() {
    }

    /**
     * Receives OssUtil's upload outcome; the dialog stays open on success while the presenter
     * publishes.
     */
    @Subscribe
    fun OnUploadFileSucc(event: UploadEvent) {
        if (event.state && event.urls != null) {
            // Form fields are read again at this point, so edits made during the upload are what
            // gets published.
            presenter.publish(this, etTitle.text.toString(), etDetail.text.toString(), event.urls,
                    tvAddress.text.toString(), etYusuan.text.toString(), tvTime.text.toString(), selectPos)
        } else {
            // Safe call, because the dialog may never have been created.
            updateDialog?.dismiss()
            RxToast.error("上传失败")
        }

    }

    /**
     * Called by the presenter after publishing; on failure it only closes the dialog, which leaves
     * the form intact so the user can retry.
     */
    fun publishResult(suc: Boolean) {
        updateDialog?.dismiss()
        if (suc) {
            RxToast.success("发布成功")
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with other result codes, such as a cancelled picker, are ignored without a
        // toast.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IMAGE_PICKER) {
                // The unchecked cast assumes the picker returns an ArrayList<ImageItem> under this
                // key.
                val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                val size = images.size
                // the grid is full: drop the trailing add button
                if (size + userPublishAdapter.data.size == 10)
                    userPublishAdapter.remove(userPublishAdapter.data.size - 1)
                for (image in images) {
                    // Each path is inserted at index 0, so the batch appears in reverse pick order
                    // ahead of earlier images, and the add button stays last.
                    userPublishAdapter.addData(0, image.path)
                }
            } else {
                RxToast.info("没有数据")
            }
        }
    }

    override fun getResId(): Int {
        return R.layout.activity_demand_publish
    }

    /**
     * Applies the unselected style (theme-coloured text on an outlined background) to all four
     * category tabs.
     */
    private fun initTextView() {
        tvCywa.setTextColor(ContextCompat.getColor(this, R.color.orange_theme))
        tvCywa.background = ContextCompat.getDrawable(this, R.drawable.shape_border_theme_2radius)
        tvFach.setTextColor(ContextCompat.getColor(this, R.color.orange_theme))
        tvFach.background = ContextCompat.getDrawable(this, R.drawable.shape_border_theme_2radius)
        tvPmsj.setTextColor(ContextCompat.getColor(this, R.color.orange_theme))
        tvPmsj.background = ContextCompat.getDrawable(this, R.drawable.shape_border_theme_2radius)
        tvDsp.setTextColor(ContextCompat.getColor(this, R.color.orange_theme))
        tvDsp.background = ContextCompat.getDrawable(this, R.drawable.shape_border_theme_2radius)
    }

    /**
     * Applies the selected style (white text on a filled theme background) to the given tab.
     */
    private fun setChoosed(textView: TextView) {
        textView.setTextColor(ContextCompat.getColor(this, R.color.white))
        textView.background = ContextCompat.getDrawable(this, R.drawable.shape_fill_theme_2radius)
    }

    /**
     * Title shown by the base activity for this screen.
     */
    override fun setTitle(): String {
        return "发布"
    }

}
