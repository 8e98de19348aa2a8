/*
 * Routes the user away from a splash screen after a three-second delay. With a stored account id,
 * initData first has SplashPresenter fetch a signature and log in to IM. The presenter calls
 * getUserSigSucc whether that login succeeds or fails. Without an id, initData goes straight to
 * gotoMain, which picks the guide, main or login screen and finishes this one.
 */
package com.milatro.youmeimu.splash

import com.milatro.youmeimu.R
import com.milatro.youmeimu.base.YmmBaseActivity
import com.milatro.youmeimu.guide.GuideActivity
import com.milatro.youmeimu.login.LoginActivity
import com.milatro.youmeimu.main.MainActivity
import com.milatro.youmeimu.utils.AccountManager
import com.milatro.youmeimu.utils.transform
import com.brasaza.nucleus.factory.RequiresPresenter
import com.vondear.rxtool.RxSPTool
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

@RequiresPresenter(SplashPresenter::class)
class SplashActivity : YmmBaseActivity<SplashPresenter>(), SplashContract.ISplashView {

    override fun initView() {
        showContentView()
    }

    override fun initData() {
        if (AccountManager.getId().isNotEmpty()) {
            presenter.getUserSig(this)
        } else {
            gotoMain()
        }
    }

    override fun getUserSigSucc() {
        gotoMain()
    }


    // After 3 seconds: guide on first launch, otherwise main or login depending on login state
    private fun gotoMain() {
        // Read before the delay starts, so this launch sees the flag as it was before it is set
        // below.
        val notFirst = RxSPTool.getBoolean(this@SplashActivity,"notFirst")
        Observable
            .timer(3,TimeUnit.SECONDS)
            .transform(this)
            .subscribe {
                if (notFirst) {
                    val islogin = AccountManager.isLogin()
                    if (islogin) MainActivity.start(this@SplashActivity)
                    else if (!islogin) LoginActivity.start(this@SplashActivity)
                }else{
                    GuideActivity.start(this)
                }
                // Set after either branch, so only the first launch reaches the guide; finish
                // removes the splash so Back does not return to it.
                RxSPTool.putBoolean(this@SplashActivity,"notFirst",true)
                this@SplashActivity.finish()
            }

    }

    override fun getResId(): Int = R.layout.activity_splash

    override fun hideToolBar(): Boolean = true

    override fun onRefresh() {
    }

    override fun setClick() {
    }

    override fun setTitle(): String = ""
}
