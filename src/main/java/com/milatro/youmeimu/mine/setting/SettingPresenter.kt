/*
 * Runs the avatar-change request for SettingActivity. changeUserAvatar stores the name, URL and
 * intro in fields and starts UPLOAD, whose factory reads those fields to build a changeUserInfo
 * call. On success the activity's uploadSucc gets the stored URL; on error uploadFail runs.
 */
package com.milatro.youmeimu.mine.setting

import android.content.Context
import android.os.Bundle
import com.milatro.youmeimu.net.NetUtil
import com.milatro.youmeimu.utils.transformFilter
import com.brasaza.base.BasePresenter
import com.brasaza.nucleus.presenter.Factory
import io.reactivex.functions.BiConsumer

class SettingPresenter : BasePresenter<SettingActivity>() {

    private val CHANGE = 0
    private var url = ""
    private var name = ""
    private var jianjie = ""
    private val UPLOAD = 1

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        restartableFirst(UPLOAD, Factory {
            NetUtil.service()
                    .changeUserInfo(UserResp(name, url, jianjie))
                    .transformFilter(mContext)
        }, BiConsumer { activity, res ->
            activity.uploadSucc(url)
        }, BiConsumer { activity, _ ->
            activity.uploadFail()
        })
    }

    fun changeUserAvatar(context: Context, name: String, url: String, jianjie: String) {
        // Must come before start, because the factory passes mContext to transformFilter.
        setContext(context)
        this.name = name
        this.jianjie = jianjie
        this.url = url
        start(UPLOAD)
    }


}
