/*
 * Login screen with two modes: SMS-code login, and phone binding after WeChat authorization.
 * initView first logs out any stored account, and initData requests an image captcha, which
 * checkCodeSucc draws. A successful SMS request starts a 60-second resend countdown. Success in
 * either mode calls getUserSig with the returned user id, and getUserSigSucc then opens
 * MainActivity and closes this screen. The bindPhone flag is the shared state that decides which
 * request the SMS and main buttons send. It starts false and is switched on only by a WeChat login
 * event.
 */
package com.milatro.youmeimu.login

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import com.milatro.youmeimu.R
import com.milatro.youmeimu.base.CommonWebActivity
import com.milatro.youmeimu.base.YmmBaseActivity
import com.milatro.youmeimu.constants.WebConst
import com.milatro.youmeimu.login.entity.LoginInfoBean
import com.milatro.youmeimu.main.MainActivity
import com.milatro.youmeimu.utils.AccountManager
import com.milatro.youmeimu.utils.Captcha
import com.milatro.youmeimu.wxapi.WxLoginEvent
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.ClickUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.vondear.rxtool.view.RxToast
import kotlinx.android.synthetic.main.activity_login.*
import org.greenrobot.eventbus.Subscribe

@RequiresPresenter(LoginPresenter::class)
class LoginActivity : YmmBaseActivity<LoginPresenter>(), LoginContract.ILoginView {
    override fun initData() {
        presenter.getCheckCode(this)
    }

    override fun setClick() {
        ClickUtils.setNoFastClickListener(tvSmsCode, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                // The SMS type is "4" while binding a phone and "2" for plain login. The captcha
                // text is sent along with the phone number.
                presenter.getSmsCode(this@LoginActivity, etPhoneNum.text, etImgCode.text, if (bindPhone) "4" else "2")
            }
        })

        ClickUtils.setNoFastClickListener(btnLogin, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                // The same button binds the phone once bindPhone is true, and logs in with the SMS
                // code otherwise.
                if (bindPhone) {
                    presenter.bindPhone(this@LoginActivity, etPhoneNum.text, etImgCode.text, etSmsCode.text)
                } else {
                    presenter.loginBySmsCode(this@LoginActivity, etPhoneNum.text, etImgCode.text, etSmsCode.text)
                }
            }
        })

        ClickUtils.setNoFastClickListener(ivWxLogin, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                // regToWx creates and registers a new WeChat API object on every tap, just before
                // it is used to send the request.
                regToWx()
                // 请求微信授权
                val req = SendAuth.Req()
                // snsapi_userinfo asks WeChat for the user's profile scope. The state value is
                // returned unchanged with the authorization response.
                req.scope = "snsapi_userinfo"
                req.state = "wechat_sdk_demo_test"
                api?.sendReq(req)
            }
        })

        ClickUtils.setNoFastClickListener(ivCode, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                presenter.getCheckCode(this@LoginActivity)
            }
        })

        ClickUtils.setNoFastClickListener(tvFwxy, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                CommonWebActivity.start(this@LoginActivity, WebConst.fuWuXieYi, "服务协议")
            }
        })
        ClickUtils.setNoFastClickListener(tvYszc, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                CommonWebActivity.start(this@LoginActivity, WebConst.yinSiZhengCe, "隐私政策")
            }
        })
    }

    override fun initView() {
        // Clears any stored account every time this screen is built, so the user arrives logged
        // out.
        AccountManager.logout()

        showContentView()
    }

    //微信登陆相关---------------

    private var api: IWXAPI? = null
    /**
     * False means SMS-login mode. True means phone-binding mode, entered after a WeChat login
     * event.
     */
    private var bindPhone = false
    private fun regToWx() {

        // The same APP_ID is used both to create the API object and to register the app.
        api = WXAPIFactory.createWXAPI(this, APP_ID, true)
        api?.registerApp(APP_ID)
    }

    override fun setTitle(): String {
        return "登录"
    }

    override fun getResId(): Int {
        return R.layout.activity_login
    }

    override fun hideToolBar(): Boolean {
        return true
    }

    override fun onRefresh() {

    }

    override fun loginSucc(data: LoginInfoBean?) {
        gotoMain(data)
    }

    override fun bindPhoneSucc(data: LoginInfoBean?) {
        gotoMain(data)
    }

    override fun checkCodeSucc(code: String) {
        // The code string is rendered into a bitmap by Captcha and shown on the image button.
        // Tapping that button requests a new code.
        ivCode.setImageBitmap(Captcha.getInstance().create(code))
    }

    private fun gotoMain(data: LoginInfoBean?) {
        // Login is not complete until the user signature has been fetched for this id. A null bean
        // passes a null id.
        presenter.getUserSig(this, data?.id)
    }

    override fun getUserSigSucc() {
        MainActivity.start(this)
        finish()
    }

    /**
     * This is delivered only while the activity is registered with EventBus. The event's contents
     * are ignored; its arrival alone switches the screen into binding mode.
     */
    @Subscribe
    fun onReceiveWechatLogin(event: WxLoginEvent) {
        bindPhone = true
        tvLoginTitle.text = "绑定手机号"
        btnLogin.text = "绑定"
    }

    override fun getSmsCodeSucc() {
        RxToast.success("验证码已发送")
        tvSmsCode.isEnabled = false
        // The timer runs 60300 ms with a 1000 ms tick. The first tick sees about 60300 ms and
        // shows "60 s", later ticks count down to "1 s", and then onFinish re-enables the button.
        // The extra 300 ms makes the first displayed value 60 instead of 59.
        smsTimer = object : CountDownTimer(60300, 1000) {
            override fun onFinish() {
                tvSmsCode.isEnabled = true
                tvSmsCode.text = "获取验证码"
            }

            override fun onTick(millisUntilFinished: Long) {
                tvSmsCode.text = "${millisUntilFinished / 1000} s"
            }
        }.start()
    }

    // The running countdown; onDestroy cancels it so it no longer ticks on a closed screen.
    private var smsTimer: CountDownTimer? = null

    override fun onDestroy() {
        smsTimer?.cancel()
        super.onDestroy()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }

        /**
         * The WeChat open platform app id used by regToWx.
         */
        private const val APP_ID = "YOUR_WECHAT_APP_ID" // 开放平台申请
    }
}
