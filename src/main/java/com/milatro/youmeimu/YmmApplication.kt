/*
 * Sets up process-wide services once, when the app starts. It stores the application context for
 * getInstance, then initialises the account store, the HTTP client with its base address, the
 * utility toolkit and the chat SDK. It also sets image loading for the photo picker and nine-grid
 * views, then starts push messaging and logging. attachBaseContext runs before onCreate and
 * installs multidex.
 */
package com.milatro.youmeimu

import android.app.Application
import android.content.Context
import android.support.multidex.MultiDex

import cn.jpush.android.api.JPushInterface

import com.bumptech.glide.Glide
import com.guoxiaoxing.phoenix.picker.Phoenix
import com.milatro.youmeimu.utils.AccountManager
import com.milatro.youmeimu.widget.NineGridViewGlideImageLoader
import com.brasaza.retrofit.RetrofitUtil
import com.brasaza.util.LogUtil
import com.lzy.ninegrid.NineGridView
import com.tencent.imsdk.TIMSdkConfig
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig
import com.tencent.qcloud.tim.uikit.config.GeneralConfig
import com.vondear.rxtool.RxTool

class YmmApplication : Application() {

    companion object {
        private const val SDKAPPID = 1400415290

        /**
         * Lateinit and assigned only in onCreate, so getInstance throws
         * UninitializedPropertyAccessException if it is called before that.
         */
        private lateinit var context: Context

        fun getInstance(): Context {
            return context
        }
    }
    override fun onCreate() {
        super.onCreate()
        // Comes before the init calls so that all of them receive the application context.
        context = applicationContext
        AccountManager.init(context)
        RetrofitUtil.init(context,"https://service.example/")
        RxTool.init(context)
        initImSDK()

        Phoenix.config().imageLoader { context, imageView, url, maxWidth ->
            Glide.with(context).load(url).into(imageView)
        }

        NineGridView.setImageLoader(NineGridViewGlideImageLoader())
        //修改debug
        JPushInterface.setDebugMode(false)
        JPushInterface.init(this)

        // The first argument is true only for the release build type.
        LogUtil.init(BuildConfig.BUILD_TYPE == "release","YOU_MEI_MU")
    }
    /** 初始化腾讯IM SDK */
    private fun initImSDK() {
        // The same SDKAPPID goes into both the SDK config and TUIKit.init.
        val config = TUIKit.getConfigs()
        config.sdkConfig = TIMSdkConfig(SDKAPPID)
        config.customFaceConfig = CustomFaceConfig()
        config.generalConfig = GeneralConfig()
        TUIKit.init(this,SDKAPPID, config)
    }
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        //解决 65536问题
        MultiDex.install(this)
    }
}
