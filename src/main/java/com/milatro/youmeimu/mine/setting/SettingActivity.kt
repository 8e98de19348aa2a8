/*
 * Shows a user's profile for editing and saves it with a changeUserInfo request. The profile bean
 * arrives as JSON in the launching Intent and initView fills the form from it. Tapping the avatar
 * opens ImagePicker's grid; onActivityResult uploads the chosen file through OssUtil, and the
 * UploadEvent handler passes the first URL to SettingPresenter, which calls back uploadSucc or
 * uploadFail to close the shared progress dialog. Logout ends the server session first, then the
 * chat session, then clears the local account and restarts at LoginActivity.
 */
package com.milatro.youmeimu.mine.setting

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.milatro.youmeimu.R
import com.milatro.youmeimu.login.LoginActivity
import com.milatro.youmeimu.mine.entity.bean.UserInfoBean
import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.AccountManager
import com.milatro.youmeimu.utils.oss.OssUtil
import com.milatro.youmeimu.utils.oss.UploadEvent
import com.milatro.youmeimu.utils.transformLoading
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.ClickUtils
import com.brasaza.util.ImagePickerImageLoader
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import com.vondear.rxtool.view.RxToast
import kotlinx.android.synthetic.main.activity_setting.*
import org.greenrobot.eventbus.Subscribe

@RequiresPresenter(SettingPresenter::class)
class SettingActivity : BaseActivity<SettingPresenter>() {


    override fun getResId() = R.layout.activity_setting
    /**
     * The screen draws its own back button, ivLeftBack, instead of the base toolbar, which is why
     * setTitle can return an empty string.
     */
    override fun hideToolBar() = true

    /**
     * Request code that onActivityResult compares against to recognise the picker's result.
     */
    private val IMAGE_PICKER = 1

    /**
     * Assigned in initView before any click can read it, and replaced in uploadSucc so that a
     * later save sends the new avatar URL.
     */
    private lateinit var userBean: UserInfoBean

    companion object {
        /**
         * The bean travels as a Gson string extra under "userBean", and initView parses it back,
         * so this is the way to open the screen with data.
         */
        fun start(context: Context, userBean: UserInfoBean) {
            val intent = Intent(context, SettingActivity::class.java)
            intent.putExtra("userBean", Gson().toJson(userBean))
            context.startActivity(intent)
        }
    }


    override fun initView() {
        userBean = Gson().fromJson(intent.getStringExtra("userBean"), UserInfoBean::class.java)
        Glide.with(this).load(userBean.headUrl).error(R.drawable.banner).into(ivAvatar)
        etName.setText(userBean.nickName)
        var jnStr = ""
        // Each skill is followed by a space, so skills "A" and "B" give "A B " with a trailing
        // space, and an empty list leaves the field blank.
        userBean.skills.forEach {
            jnStr += "${it.skillTypeContent} "
        }
        tvJn.setText(jnStr)
        tvZh.setText(userBean.phone)
        etJianJie.setText(userBean.introduce)
        // ImagePicker is a shared instance, so these settings apply to the grid opened from
        // ivAvatar: one image, no crop, camera tile shown.
        val imagePicker = ImagePicker.getInstance()
        imagePicker.imageLoader = ImagePickerImageLoader()
        imagePicker.isMultiMode = false
        imagePicker.isShowCamera = true
        imagePicker.selectLimit = 1
        imagePicker.isCrop = false
        showContentView()
    }

    override fun setClick() {
        ClickUtils.setNoFastClickListener(ivLeftBack, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                onBackPressed()
            }
        })
        ClickUtils.setNoFastClickListener(btnChange, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                // Saving sends userBean.headUrl, which uploadSucc sets to a newly uploaded avatar;
                // the avatar change is saved separately through the presenter.
                NetUtil.service()
                        .changeUserInfo(UserResp(etName.text?.toString() ?: "", userBean.headUrl, etJianJie.text?.toString() ?: ""))
                        .transformLoading(this@SettingActivity, "正在修改...")
                        .subscribe({
                            // The screen closes only after a successful save; on error the stack
                            // trace is printed and the user stays here.
                            onBackPressed()
                        }, { it.printStackTrace() })
            }
        })
        ClickUtils.setNoFastClickListener(ivAvatar, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                val intent = Intent(this@SettingActivity, ImageGridActivity::class.java)
                // The picked image comes back to onActivityResult under IMAGE_PICKER.
                startActivityForResult(intent, IMAGE_PICKER)
            }
        })

        ClickUtils.setNoFastClickListener(btnLogout, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                // The chat logout runs only after the server logout succeeds, and the local
                // account is cleared only after both succeed.
                NetUtil.service()
                        .logout()
                        .transformLoading(this@SettingActivity, "退出中")
                        .subscribe({
                            TIMManager.getInstance().logout(object : TIMCallBack {
                                override fun onSuccess() {
                                    AccountManager.logout()
                                    val intent = Intent(this@SettingActivity, LoginActivity::class.java)
                                    // CLEAR_TASK with NEW_TASK drops the existing task, so Back
                                    // from the login screen cannot return here.
                                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                    startActivity(intent)
                                }

                                // On failure the user stays on this screen with the server session
                                // already ended, and is told so.
                                override fun onError(code: Int, desc: String?) {
                                    Log.d("TIM", "logout failed. code: $code errmsg: $desc")
                                    RxToast.error("聊天服务退出失败")
                                }
                            })
                        }, { it.printStackTrace() })

            }
        })

    }

    /**
     * Nothing to load: all data comes from the Intent in initView.
     */
    override fun initData() {
    }

    override fun onRefresh() {
    }

    override fun setTitle(): String {
        return ""
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result code, such as a cancelled pick, is ignored without a message.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IMAGE_PICKER) {
                // selectLimit is 1, so this list normally holds one image, although every path is
                // uploaded.
                val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                val paths: ArrayList<String> = ArrayList()
                images.forEach {
                    paths.add(it.path)
                }
                // This dialog stays up until uploadSucc or uploadFail runs or the upload event
                // reports failure.
                updateDialog = ProgressDialog.show(this, "", "上传中...")
                // The result arrives later as an UploadEvent handled by OnUploadFileSucc.
                OssUtil.uploadFiles(this, "Avatar", paths)
            } else {
                RxToast.info("没有数据")
            }
        }
    }

    /**
     * Receives EventBus events only while this activity is registered with EventBus.
     */
    @Subscribe
    fun OnUploadFileSucc(event: UploadEvent) {
        if (event.state && event.urls != null) {
            // Only the first URL is used, and the current text of the name and intro fields goes
            // with it, so this request also saves those fields as typed.
            presenter.changeUserAvatar(this, etName.text.toString(), event.urls!![0], etJianJie.text.toString())
        } else {
            updateDialog?.dismiss()
            RxToast.error("上传失败")
        }
    }

    /**
     * Stays null until an image is picked, so the ?. calls below do nothing if no upload was
     * started.
     */
    private var updateDialog: ProgressDialog? = null
    fun uploadSucc(url: String) {
        updateDialog?.dismiss()
        // Keeps the bean in step with the server so btnChange resends this URL rather than the old
        // one.
        userBean = userBean.copy(headUrl = url)
        Glide.with(this).load(url).into(ivAvatar)

    }

    fun uploadFail() {
        // The avatar image and userBean stay unchanged on failure.
        updateDialog?.dismiss()
    }


    override fun onBackPressed() {
        super.onBackPressed()
    }

}
