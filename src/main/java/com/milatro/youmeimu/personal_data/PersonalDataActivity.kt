/*
 * Shows the signed-in user's nickname and phone number and offers a logout button. The button
 * calls PersonalDataPresenter.logout. When the presenter reports success through logoutSucc, the
 * screen reopens the login screen as a fresh task.
 */
package com.milatro.youmeimu.personal_data

import android.content.Context
import android.content.Intent
import android.view.View
import com.milatro.youmeimu.R
import com.milatro.youmeimu.base.YmmBaseActivity
import com.milatro.youmeimu.login.LoginActivity
import com.milatro.youmeimu.utils.AccountManager
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.ClickUtils
import kotlinx.android.synthetic.main.activity_personal_data.*

@RequiresPresenter(PersonalDataPresenter::class)
class PersonalDataActivity : YmmBaseActivity<PersonalDataPresenter>(),
    PersonalDataContract.IPersonalDataView {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PersonalDataActivity::class.java))
        }
    }

    override fun initData() {
    }

    override fun initView() {
        // If AccountManager has no user info, both rows receive null instead of text.
        val userInfo = AccountManager.getUserInfo()
        cimName.setRightText(userInfo?.nickName)
        cimPhone.setRightText(userInfo?.phone)
        showContentView()
    }

    override fun setClick() {
        ClickUtils.setNoFastClickListener(btnLogout,object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View?) {
                presenter.logout(this@PersonalDataActivity)
            }
        })
    }

    override fun onRefresh() {
    }

    override fun logoutSucc() {
        val intent = Intent(this,LoginActivity::class.java)
        // CLEAR_TASK combined with NEW_TASK removes every activity in the current task, so
        // pressing Back on the login screen cannot return here after logout.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    override fun getResId(): Int {
       return R.layout.activity_personal_data
    }

    override fun setTitle(): String {
        return "个人资料"
    }
}
