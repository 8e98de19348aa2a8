/*
 * Pairs the presenter request for user info with the view callback that receives the loaded
 * UserInfoBean.
 */
package com.milatro.youmeimu.mine

import android.content.Context

import com.milatro.youmeimu.mine.entity.bean.UserInfoBean

interface MineContract {

    interface IMinePresenter{
        fun getUserInfo(context: Context)
    }

    interface IMineView{
        fun getUserInfoSucc(bean: UserInfoBean)
    }

}
