/*
 * Screen offering two choices, each opening a follow-up screen for a person or a company and then
 * closing itself. The base activity supplies the layout, title and lifecycle hooks. initView only
 * reveals the content, initData and onRefresh do nothing, and all behaviour lives in the two click
 * handlers.
 */
package com.milatro.youmeimu.renzheng

import android.content.Context
import android.content.Intent
import android.view.View
import com.milatro.youmeimu.R
import com.milatro.youmeimu.renzheng.company.BecomeCompanyActivity
import com.milatro.youmeimu.renzheng.people.BecomePersonActivity
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.ClickUtils
import kotlinx.android.synthetic.main.activity_renzheng.*

@RequiresPresenter(RenZhengPresenter::class)
class RenZhengActivity : BaseActivity<RenZhengPresenter>() {
    companion object {
        /**
         * Launches with a bare intent; no extras are read because initData loads nothing.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, RenZhengActivity::class.java))
        }
    }

    override fun getResId(): Int = R.layout.activity_renzheng
    override fun setTitle(): String = "入驻"
    override fun onRefresh() {}
    override fun initData() {

    }

    override fun initView() {
        showContentView()
    }


    // Both handlers call finish() after starting the next screen, so this chooser is not left
    // under the form on the back stack.
    override fun setClick() {
        ClickUtils.setNoFastClickListener(llPerson, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View) {
                BecomePersonActivity.start(this@RenZhengActivity)
                finish()
            }
        })

        ClickUtils.setNoFastClickListener(llCompany, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View) {
                BecomeCompanyActivity.start(this@RenZhengActivity)
                finish()
            }
        })
    }
}
