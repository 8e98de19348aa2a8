/*
 * Screen for publishing a short video. The user picks one video, which then plays in a JzvdStd
 * player, and publishing uploads it and then submits its details. The flow runs from the Phoenix
 * picker to onActivityResult, then the publish button, the OssUtil upload, an UploadVideoEvent on
 * the main thread, presenter.submit and finally addShortVideoResult. updateDialog is shown before
 * the upload and dismissed on upload failure or when the submit result arrives.
 */
package com.milatro.youmeimu.publish.publish_dsp

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import cn.jzvd.JzvdStd

import com.guoxiaoxing.phoenix.core.PhoenixOption
import com.guoxiaoxing.phoenix.core.model.MimeType
import com.guoxiaoxing.phoenix.picker.Phoenix
import com.milatro.youmeimu.R
import com.milatro.youmeimu.publish.PublishConst
import com.milatro.youmeimu.utils.oss.OssUtil
import com.milatro.youmeimu.utils.oss.UploadVideoEvent
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.ClickUtils
import com.brasaza.util.CommonUtils
import com.vondear.rxtool.view.RxToast

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@RequiresPresenter(DspPublishPresenter::class)
class DspPublishActivity : BaseActivity<DspPublishPresenter>() {

    override fun initData() {
        showContentView()
    }

    override fun getResId(): Int {
        return R.layout.activity_dsp_publish
    }

    override fun initView() {

    }

    override fun onRefresh() {

    }

    override fun setClick() {
        ClickUtils.setNoFastClickListener(findViewById<ImageView>(R.id.rcvVideo), ClickUtils.NoFastClickListener {

            // The picker only allows video files and at most one item, so the result list holds a
            // single entry.
            val option = Phoenix.with()
                    .theme(PhoenixOption.THEME_ORANGE)// 主题
                    .fileType(MimeType.ofVideo()) // 只选择视频
                    .maxPickNumber(1)   // 最大选择数量为1
                    .enablePreview(true) // 是否开启预览
                    .enableClickSound(false)

            option.start(this@DspPublishActivity, 1, REQUEST_CODE)

        })
        ClickUtils.setNoFastClickListener(findViewById<Button>(R.id.btnPublish),ClickUtils.NoFastClickListener{

            // Goes on only when the title is not empty. A player with no data source means no
            // video has been picked yet.
            if(!CommonUtils.isEmpty(findViewById<EditText>(R.id.etTitle).text, "视频标题不允许为空")){
                if(findViewById<JzvdStd>(R.id.myJzvdStd).jzDataSource == null){
                    RxToast.warning("请选择一个视频上传")
                }else{
                    updateDialog = ProgressDialog.show(this@DspPublishActivity,
                            "",
                            "上传中...")
                    // The player's current URL is the local path set in onActivityResult, and that
                    // file is what gets uploaded.
                    val dataSourceObjects = findViewById<JzvdStd>(R.id.myJzvdStd).jzDataSource
                    OssUtil.uploadVideo(this,PublishConst.DSP,dataSourceObjects.currentUrl.toString())
                }
            }
        })

    }

    private var updateDialog: ProgressDialog? = null
    private val REQUEST_CODE = 2
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Handles only results from this screen's picker request that the user confirmed, so a
        // cancelled pick changes nothing.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if(data != null){

                val result = Phoenix.result(data)

                // Swaps the pick placeholder for the player so the chosen video can be previewed.
                this.findViewById<ImageView>(R.id.rcvVideo).visibility = View.GONE
                this.findViewById<JzvdStd>(R.id.myJzvdStd).visibility = View.VISIBLE
                this.findViewById<JzvdStd>(R.id.myJzvdStd).setUp(
                        result[0].localPath, "")

            }else{
                RxToast.info("没有数据")
            }


        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnUploadVideoSucc(event: UploadVideoEvent) {

        // After a successful upload, the title, the reprint text and the uploaded URL go to the
        // presenter. The dialog stays open until addShortVideoResult runs.
        if(event.state && event.urls != null){

            presenter.submit(this,
                    findViewById<EditText>(R.id.etTitle).text.toString(),
                    findViewById<EditText>(R.id.etZhuanZai).text.toString(),event.urls!!
                   )
        }else{
            updateDialog?.dismiss()
            RxToast.error("上传失败")
        }
    }

    /**
     * On failure the dialog closes but the screen stays open, so publishing can be retried. The
     * presenter has already shown the error toast.
     */
    fun addShortVideoResult(suc: Boolean) {
        updateDialog?.dismiss()
        if(suc){
            RxToast.success("发布成功")
            finish()
        }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, DspPublishActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun setTitle(): String {
        return "发布"
    }
}
