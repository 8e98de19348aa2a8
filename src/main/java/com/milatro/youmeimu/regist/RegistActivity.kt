/*
 * Hosts the registration form and forwards its input to RegistPresenter, which validates it and
 * calls back through getSmsCodeSucc and goToNext. After a code is sent, the code button is
 * disabled and counts down for sixty seconds before it is enabled again, and onDestroy cancels the
 * timer. Pressing next opens SetInfoActivity with the name, phone and code, and a RegistSuccEvent
 * closes this page.
 */
package com.milatro.youmeimu.regist

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.support.v4.content.ContextCompat

import com.milatro.youmeimu.R
import com.milatro.youmeimu.base.YmmBaseActivity
import com.milatro.youmeimu.event.RegistSuccEvent
import com.milatro.youmeimu.set_info.SetInfoActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.ClickUtils
import com.vondear.rxtool.view.RxToast

import kotlinx.android.synthetic.main.activity_regist.*

import org.greenrobot.eventbus.Subscribe

/**
 * 注册页面
 */
@RequiresPresenter(RegistPresenter::class)
class RegistActivity : YmmBaseActivity<RegistPresenter>(), RegistContract.IRegistView {

    companion object {

        /**
         *跳转注册
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, RegistActivity::class.java))
        }
    }

    override fun initView() {
        showContentView()
    }

    override fun initData() {
    }

    override fun setClick() {
        //获取验证码
        ClickUtils.setNoFastClickListener(tvSmsCode) {
            // The raw Editable is passed on, and all checks and trimming happen in the presenter.
            presenter.getSmsCode(this, etPhoneNum.text)
        }
        //下一步
        ClickUtils.setNoFastClickListener(btnNext) {
            presenter.doNext(this, etUserName.text, etPhoneNum.text, etSmsCode.text)
        }
    }

    override fun onRefresh() {
    }

    /**
     *验证码获取成功
     */
    override fun getSmsCodeSucc() {
        RxToast.success("验证码已发送")
        tvSmsCode.isEnabled = false
        tvSmsCode.background = ContextCompat.getDrawable(this, R.drawable.shape_fill_gray_5radius)
        // The extra 300 ms makes the first tick read 60300 / 1000 = 60 in integer division, so the
        // label starts at "60 s" rather than dropping to 59.
        smsTimer = object : CountDownTimer(60300, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tvSmsCode.text = "${millisUntilFinished / 1000} s"
            }

            // Restores the enabled state, label and theme background that getSmsCodeSucc replaced.
            override fun onFinish() {
                tvSmsCode.isEnabled = true
                tvSmsCode.text = "获取验证码"
                tvSmsCode.background = ContextCompat.getDrawable(this@RegistActivity, R.drawable.shape_fill_theme_25radius)
            }
        }.start()
    }

    // The running countdown; onDestroy cancels it so it no longer ticks on a closed screen.
    private var smsTimer: CountDownTimer? = null

    override fun onDestroy() {
        smsTimer?.cancel()
        super.onDestroy()
    }

    /**
     *跳转下一步基本资料填写页面
     */
    override fun goToNext(name: String, phoneNumber: String, smsCode: String) {
        // This page stays open after the jump, and only onRegistSucc closes it.
        SetInfoActivity.start(this, name, phoneNumber, smsCode)
    }

    /**
     *注册成功,关闭当前页面
     */
    @Subscribe
    fun onRegistSucc(event: RegistSuccEvent) {
        finish()
    }

    override fun getResId(): Int = R.layout.activity_regist

    override fun setTitle(): String = "注册"

}
