/*
 * Forgot-password screen that collects a phone number and an SMS code and hands them to
 * ForgetPswPresenter. Tapping tvSmsCode asks the presenter for a code. On success, getSmsCodeSucc
 * disables that button and runs a countdown that re-enables it. Tapping btnNext lets the presenter
 * check both fields and call goToNext, which opens ResetPswActivity with the trimmed values. A
 * delivered ResetPswSuccEvent closes this screen, so the flow ends once the password is reset.
 */
package com.milatro.youmeimu.forget_password

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.support.v4.content.ContextCompat

import com.milatro.youmeimu.R
import com.milatro.youmeimu.event.ResetPswSuccEvent
import com.milatro.youmeimu.reset_password.ResetPswActivity
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.ClickUtils
import com.vondear.rxtool.view.RxToast

import kotlinx.android.synthetic.main.activity_forget_psw.*

import org.greenrobot.eventbus.Subscribe

/**
 * 忘记密码主页面
 */
@RequiresPresenter(ForgetPswPresenter::class)
class ForgetPswActivity : BaseActivity<ForgetPswPresenter>(), ForgetPswContract.IForgetPswView {
    override fun getResId(): Int {
        return R.layout.activity_forget_psw
    }

    override fun setTitle(): String {
        return "忘记密码"
    }

    override fun initView() {
        showContentView()
    }

    override fun setClick() {
        ClickUtils.setNoFastClickListener(tvSmsCode) {
            // The raw Editable is passed on, and the presenter does the trimming and empty checks.
            presenter.getSmsCode(this, etPhoneNum.text)
        }
        ClickUtils.setNoFastClickListener(btnNext) {
            presenter.doNext(this, etPhoneNum.text, etSmsCode.text)
        }
    }

    override fun onRefresh() {

    }

    override fun getSmsCodeSucc() {
        RxToast.success("验证码已发送")
        tvSmsCode.isEnabled = false
        tvSmsCode.background = ContextCompat.getDrawable(this, R.drawable.shape_fill_gray_5radius)
        // With 60300 ms and 1000 ms ticks, the first tick shows 60300 / 1000 = 60 s, and integer
        // division then steps the label down by one each second.
        smsTimer = object : CountDownTimer(60300, 1000) {
            // Restores the enabled state, label and theme background that getSmsCodeSucc changed.
            override fun onFinish() {
                tvSmsCode.isEnabled = true
                tvSmsCode.text = "获取验证码"
                tvSmsCode.background = ContextCompat.getDrawable(this@ForgetPswActivity, R.drawable.shape_fill_theme_25radius)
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

    override fun goToNext(phoneNumber: String, smsCode: String) {
        ResetPswActivity.start(this, phoneNumber, smsCode)
    }

    override fun initData() {

    }

    @Subscribe
    fun onResetPswSucc(event: ResetPswSuccEvent) {
        // Closes this screen after the reset succeeds, so going back does not return to the code
        // entry.
        finish()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ForgetPswActivity::class.java))
        }
    }
}
