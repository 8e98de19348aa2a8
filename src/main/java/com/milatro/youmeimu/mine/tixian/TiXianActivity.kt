/*
 * Lets the user withdraw money. The screen loads the current balance on open, checks the account,
 * name and amount fields in order, and posts a withdrawal request. On success it reloads the
 * balance. The network calls are made here directly instead of through TiXianPresenter. The
 * balance field is the state the click handler checks amounts against.
 */
package com.milatro.youmeimu.mine.tixian

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.milatro.youmeimu.R
import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.transform
import com.milatro.youmeimu.utils.transformFilter
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.ClickUtils
import com.vondear.rxtool.view.RxToast
import kotlinx.android.synthetic.main.activity_tixian.*

@RequiresPresenter(TiXianPresenter::class)
class TiXianActivity : BaseActivity<TiXianPresenter>() {
    override fun getResId() = R.layout.activity_tixian

    override fun initView() {
        getBalance()
    }

    override fun initData() {
    }

    // Stays 0 until getBalance succeeds, so before then any positive amount is refused.
    @JvmField
    var balance: Float = 0f

    fun getBalance() {
        NetUtil.service().getPrice().transform(this).subscribe({
            // A null balance in the response is shown and stored as 0.
            balance = it.data?.toFloat() ?: 0f
            tvMoney.text = balance.toString()
            showContentView()
        }, { RxToast.error(it.message ?: "余额获取失败") })
    }

    override fun setClick() {
        ClickUtils.setNoFastClickListener(btnTiXian, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                val zh = etZh.text.toString()
                // The checks run in order, and the first one that fails shows a warning and
                // returns without sending anything.
                if (TextUtils.isEmpty(zh)) {
                    RxToast.warning("账号不允许为空")
                    return
                }

                val name = etName.text.toString()
                if (TextUtils.isEmpty(name)) {
                    RxToast.warning("姓名不允许为空")
                    return
                }

                val money = etMoney.text.toString()
                if (TextUtils.isEmpty(money)) {
                    RxToast.warning("提现金额不允许为空")
                    return
                }

                // Text that isn't a number (such as ".") is refused here rather than sent.
                val newMoney = money.toFloatOrNull()
                if (newMoney == null) {
                    RxToast.warning("提现金额有误")
                    return
                }

                // Example: with a balance of 50.0, an input of "60" is refused, while "50" is
                // accepted because equality passes.
                if (newMoney > balance) {
                    RxToast.warning("提现金额不允许超过余额")
                    return
                }

                // The parsed Float is sent rather than the raw text.
                NetUtil.service()
                        .withdrawCash(
                                TiXianBean(
                                        zh,
                                        name,
                                        newMoney
                                )
                        )
                        .transformFilter(this@TiXianActivity).subscribe({
                            RxToast.success("提现成功")
                            // Reloads the balance so the next check and the displayed amount
                            // reflect the withdrawal.
                            getBalance()
                        }, { it.printStackTrace() })

            }
        })
    }

    override fun setTitle() = "提现"

    override fun onRefresh() {}

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TiXianActivity::class.java))
        }
    }
}
