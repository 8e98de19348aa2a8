/*
 * Shows the user's balance on a screen titled "资产" and links to ChargeActivity, TiXianActivity and
 * TiXianRecordActivity. Each onStart fetches the balance through NetUtil, keeps it in money and
 * writes it to tvMoney, masked as "*****" while hide is set. The eye toggle rewrites the same view
 * from the stored money, so showing or hiding the balance never sends a request.
 */
package com.milatro.youmeimu.mine.money

import android.content.Context
import android.content.Intent

import com.milatro.youmeimu.R
import com.milatro.youmeimu.mine.charge.ChargeActivity
import com.milatro.youmeimu.mine.tixian.TiXianActivity
import com.milatro.youmeimu.mine.tixian.TiXianRecordActivity
import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.transform
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.ClickUtils
import com.vondear.rxtool.view.RxToast

import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_my_money.*

@RequiresPresenter(MyMoneyPresenter::class)
class MyMoneyActivity : BaseActivity<MyMoneyPresenter>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyMoneyActivity::class.java))
        }
    }

    // Last balance from the server. It stays empty until the first reply and also when data is
    // null, so unmasking before then shows a blank value.
    private var money = ""
    private var hide = false

    override fun initView() {
    }

    // Runs on every onStart, so coming back from the charge or TiXian screens fetches the balance
    // again; showContentView is only reached on a successful reply.
    override fun onStart() {
        super.onStart()
        NetUtil.service().getPrice().transform(this).subscribe(Consumer {
            money = it.data ?: ""
            tvMoney.text = if (hide) "*****" else money
            showContentView()
        }, Consumer { RxToast.error(it.message ?: "余额获取失败") })
    }

    override fun setClick() {
        ClickUtils.setNoFastClickListener(ivEye) {
            // Flipping hide only re-renders the stored money.
            hide = !hide
            tvMoney.text = if (hide) "*****" else money
        }
        ClickUtils.setNoFastClickListener(tvCharge) {
            ChargeActivity.start(this)
        }
        ClickUtils.setNoFastClickListener(tvTiXian) {
            TiXianActivity.start(this)
        }
        ClickUtils.setNoFastClickListener(tvRight) {
            TiXianRecordActivity.start(this)
        }
    }

    override fun getResId(): Int = R.layout.activity_my_money

    override fun onRefresh() {
    }

    override fun setRightText(): String = "提现记录"

    override fun setTitle(): String = "资产"

    override fun initData() {
    }
}
