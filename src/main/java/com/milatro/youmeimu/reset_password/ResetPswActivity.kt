/*
 * A screen for setting a new password, typed twice after phone verification. Each field can be
 * shown or masked and cleared, and a tip is colored by a rule check. The phone, SMS code and both
 * entries go to ResetPswPresenter. On success the presenter calls resetPswSucc, which opens the
 * login screen, posts ResetPswSuccEvent and closes this screen.
 */
package com.milatro.youmeimu.reset_password

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import com.milatro.youmeimu.R
import com.milatro.youmeimu.event.ResetPswSuccEvent
import com.milatro.youmeimu.listener.JLTextWatcher
import com.milatro.youmeimu.login.LoginActivity
import com.milatro.youmeimu.utils.RegTool
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.ClickUtils
import com.vondear.rxtool.view.RxToast

import kotlinx.android.synthetic.main.activity_reset_psw.*

import org.greenrobot.eventbus.EventBus

@RequiresPresenter(value = ResetPswPresenter::class)
class ResetPswActivity : BaseActivity<ResetPswPresenter>(), ResetPswContract.IResetPswView {
    /**
     * False means the text is masked, which matches the closed-eye icon; each tap on ivLookPsw
     * flips this and pswAgainVisiable works the same way.
     */
    private var pswVisiable = false
    private var pswAgainVisiable = false

    override fun getResId(): Int = R.layout.activity_reset_psw

    override fun setTitle(): String {
        return "重置密码"
    }

    override fun initData() {

    }

    override fun onRefresh() {

    }

    /**
     * Both watchers color the same tip, so its color follows whichever field changed last: a
     * passing value in etPsw followed by a failing one in etPswAgain leaves it orange.
     */
    override fun initView() {
        etPsw.addTextChangedListener(object : JLTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                checkPsw(s.toString())
                // The clear icon shows only while there is text, so clearing through ivClean hides
                // it again.
                ivClean.visibility = if (TextUtils.isEmpty(s)) View.GONE else View.VISIBLE
            }
        })
        etPswAgain.addTextChangedListener(object : JLTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                checkPsw(s.toString())
                ivCleanAgain.visibility = if (TextUtils.isEmpty(s)) View.GONE else View.VISIBLE
            }
        })
        showContentView()
    }

    /**
     * Black_87 when RegTool.checkPsw accepts the text, orange otherwise; this only colors the tip
     * and does not block btnFinish.
     */
    fun checkPsw(psw: String) {
        tvTips.setTextColor(ContextCompat.getColor(this, if (RegTool.checkPsw(psw)) R.color.black_87 else R.color.orange))
    }

    override fun setClick() {
        ivClean.setOnClickListener { etPsw.setText("") }

        ivCleanAgain.setOnClickListener { etPswAgain.setText("") }

        ivLookPsw.setOnClickListener {
            pswVisiable = !pswVisiable
            ivLookPsw.setImageDrawable(ContextCompat.getDrawable(this@ResetPswActivity, if (pswVisiable) R.drawable.icon_open_pwd else R.drawable.icon_close_pwd))
            // HideReturnsTransformationMethod shows the characters, and
            // PasswordTransformationMethod masks them again.
            etPsw.transformationMethod = if (pswVisiable) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
        }

        ivLookPswAgain.setOnClickListener {
            pswAgainVisiable = !pswAgainVisiable
            ivLookPswAgain.setImageDrawable(ContextCompat.getDrawable(this@ResetPswActivity, if (pswAgainVisiable) R.drawable.icon_open_pwd else R.drawable.icon_close_pwd))
            etPswAgain.transformationMethod = if (pswAgainVisiable) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
        }

        // Both extras must be present, as start sets them, because a missing one fails Kotlin's
        // non-null check on resetPsw's String parameters.
        ClickUtils.setNoFastClickListener(btnFinish) {
            presenter.resetPsw(this, intent.getStringExtra("phone"), intent.getStringExtra("smsCode"),
                    etPsw.text, etPswAgain.text)
        }
    }

    override fun showWarningToast(toast: String) {
        RxToast.warning(toast)
    }

    /**
     * The parameters are unused; the login screen opens and the event posts before finish.
     */
    override fun resetPswSucc(phone: String, psw: String) {
        LoginActivity.start(this)
        EventBus.getDefault().post(ResetPswSuccEvent())
        finish()
    }

    companion object {

        fun start(context: Context, phone: String, smsCode: String) {
            val starter = Intent(context, ResetPswActivity::class.java)
            starter.putExtra("phone", phone)
            starter.putExtra("smsCode", smsCode)
            context.startActivity(starter)
        }
    }
}
