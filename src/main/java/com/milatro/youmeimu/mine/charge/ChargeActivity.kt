/*
 * Lets the user pick a recharge amount from five presets or a typed value, then requests payment
 * details and hands them to PaymentUtil. chargeMoney holds the chosen amount: a preset click sets
 * it and highlights its button, while typing into etOtherMoney clears every highlight and parses
 * the text. The pay widget's pre-pay callback picks Alipay or WeChat Pay through the presenter.
 * The presenter's success callbacks return here to launch the payment, with this activity as the
 * PayResultListener that gets the outcome.
 */
package com.milatro.youmeimu.mine.charge

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.TextView

import com.milatro.youmeimu.R
import com.milatro.youmeimu.utils.AliPayResp
import com.milatro.youmeimu.utils.PayResultListener
import com.milatro.youmeimu.utils.PaymentUtil
import com.milatro.youmeimu.utils.WxPayBean
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.ClickUtils
import com.vondear.rxtool.view.RxToast
import kotlinx.android.synthetic.main.activity_charge.*

/**
 * 充值
 */
@RequiresPresenter(ChargePresenter::class)
class ChargeActivity : BaseActivity<ChargePresenter>(), PayResultListener {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ChargeActivity::class.java))
        }
    }

    // Amount sent with the payment request; starts at 10, the value of the first preset.
    private var chargeMoney = 10f
    override fun getResId() = R.layout.activity_charge

    override fun initData() {

    }

    override fun initView() {
        showContentView()
    }

    override fun setClick() {
        // Each preset clears the typed amount first, because setText("") fires afterTextChanged,
        // which on empty text only runs initAll; the amount and highlight must be set after it, or
        // the watcher would wipe the highlight.
        ClickUtils.setNoFastClickListener(tv10) {
            initAll()
            etOtherMoney.setText("")
            chargeMoney = 10f
            tv10.setColor()
        }
        ClickUtils.setNoFastClickListener(tv100) {
            initAll()
            etOtherMoney.setText("")
            chargeMoney = 100f
            tv100.setColor()
        }
        ClickUtils.setNoFastClickListener(tv500) {
            initAll()
            etOtherMoney.setText("")
            chargeMoney = 500f
            tv500.setColor()
        }
        ClickUtils.setNoFastClickListener(tv2000) {
            initAll()
            etOtherMoney.setText("")
            chargeMoney = 2000f
            tv2000.setColor()
        }
        ClickUtils.setNoFastClickListener(tv10000) {
            initAll()
            etOtherMoney.setText("")
            chargeMoney = 10000f
            tv10000.setColor()
        }
        etOtherMoney.addTextChangedListener(object : TextWatcher {
            // Runs on every edit, including the clears made by preset clicks, so any edit removes
            // the preset highlight.
            override fun afterTextChanged(s: Editable?) {
                initAll()
                if (!TextUtils.isEmpty(s.toString())) {
                    // Text that does not parse as a float, such as "1.2.3", gives 0 instead of
                    // throwing, while "25.5" gives 25.5.
                    chargeMoney = try {
                        s.toString().toFloat()
                    } catch (e: Exception) {
                        0f
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // A true flag requests Alipay order info and false requests WeChat Pay info; both send
        // chargeMoney as it stands at the tap.
        customPay.setOnPrePayListener {
            if (it) {
                presenter.getPayInfo(this@ChargeActivity, chargeMoney)
            } else {
                presenter.getWxPayInfo(this@ChargeActivity, chargeMoney)
            }

        }
    }

    // Resets all five presets to the unselected text colour and border; callers then highlight at
    // most one.
    private fun initAll() {
        tv10.setTextColor(ContextCompat.getColor(this@ChargeActivity, R.color.black_87))
        tv10.background = ContextCompat.getDrawable(this@ChargeActivity, R.drawable.shape_border_dfdfdf_2radius)
        tv500.setTextColor(ContextCompat.getColor(this@ChargeActivity, R.color.black_87))
        tv500.background = ContextCompat.getDrawable(this@ChargeActivity, R.drawable.shape_border_dfdfdf_2radius)
        tv100.setTextColor(ContextCompat.getColor(this@ChargeActivity, R.color.black_87))
        tv100.background = ContextCompat.getDrawable(this@ChargeActivity, R.drawable.shape_border_dfdfdf_2radius)
        tv2000.setTextColor(ContextCompat.getColor(this@ChargeActivity, R.color.black_87))
        tv2000.background = ContextCompat.getDrawable(this@ChargeActivity, R.drawable.shape_border_dfdfdf_2radius)
        tv10000.setTextColor(ContextCompat.getColor(this@ChargeActivity, R.color.black_87))
        tv10000.background = ContextCompat.getDrawable(this@ChargeActivity, R.drawable.shape_border_dfdfdf_2radius)
    }

    // Marks one preset as selected with the theme colour and border; it relies on initAll having
    // reset the others first.
    private fun TextView.setColor() {
        this.setTextColor(ContextCompat.getColor(this@ChargeActivity, R.color.orange_theme))
        this.background = ContextCompat.getDrawable(this@ChargeActivity, R.drawable.shape_border_theme_2radius)
    }

    override fun onRefresh() {

    }

    override fun setTitle() = "充值"

    // ========================================支付======================================================

    fun getPayInfoSucc(data: AliPayResp?) {
        // Called by ChargePresenter with the server's Alipay response; the order string goes to
        // aliPay, with this activity as the PayResultListener.
        val payUtils = PaymentUtil(this, this)
        payUtils.aliPay(data?.orderInfo)
    }

    fun getWxPayInfoSucc(data: WxPayBean?) {
        // The WeChat Pay counterpart passes the whole WxPayBean to wxPay, which also takes this
        // activity as context and listener.
        val payUtils = PaymentUtil(this, this)
        payUtils.wxPay(this, data, this)
    }

    // Only success closes the screen; a failure shows its message and cancel shows nothing. Both
    // leave the user on this page.
    override fun onPaySuccess() {

        RxToast.success("支付成功")
        finish()
    }

    override fun onPayFail(msg: String?) {
        RxToast.error(msg)
    }

    override fun onPayCancel() {

    }
}
