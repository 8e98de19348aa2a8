/*
 * Keeps the signed-in account in key-value storage through RxSPTool under fixed keys, using the
 * context set by init, which must run before any other call. A non-empty id counts as logged in,
 * user info is stored as Gson JSON, and logout blanks every key that the save methods write.
 */
package com.milatro.youmeimu.utils

import android.content.Context
import com.google.gson.Gson
import com.milatro.youmeimu.login.entity.LoginInfoBean
import com.milatro.youmeimu.mine.entity.bean.UserInfoBean
import com.vondear.rxtool.RxSPTool

object AccountManager {

    /**
     * Set only by init; reading it earlier throws UninitializedPropertyAccessException, so every
     * other method depends on init having run.
     */
    private lateinit var context: Context

    fun init(context: Context) {
        this.context = context
    }

    fun isLogin(): Boolean {
        return RxSPTool.getString(context, "id").isNotEmpty()
    }

    fun saveLoginInfo(loginInfoBean: LoginInfoBean?) {
        RxSPTool.putString(context, "id" , loginInfoBean?.id)
        RxSPTool.putString(context, "phone" , loginInfoBean?.phone)
        RxSPTool.putString(context, "nickName" , loginInfoBean?.nickName)
        // If the bean or its type is null, Kotlin's toString on a null receiver stores the text
        // null here, not an empty string.
        RxSPTool.putString(context, "TYPE" , loginInfoBean?.type.toString())
    }

    fun logout() {
        // Keys are overwritten with empty strings rather than removed, which isLogin and
        // getUserInfo both treat as absent.
        RxSPTool.putString(context, "id","")
        RxSPTool.putString(context, "userInfo","")
        RxSPTool.putString(context, "phone","")
        RxSPTool.putString(context, "nickName","")
        RxSPTool.putString(context, "userSig","")
        RxSPTool.putString(context, "TYPE","")
    }

    fun getType(): String {
        return RxSPTool.getString(context, "TYPE")
    }

    fun getId(): String {
        return RxSPTool.getString(context, "id")
    }

    fun getPhone(): String {
        return RxSPTool.getString(context, "phone")
    }

    fun getNickname(): String {
        return RxSPTool.getString(context, "nickName")
    }

    fun saveUserInfo(mineBean: UserInfoBean?) {
        RxSPTool.putString(context, "userInfo", Gson().toJson(mineBean))
    }

    fun getUserInfo(): UserInfoBean? {
        val json = RxSPTool.getString(context, "userInfo")
        return if (json.isNotEmpty()) {
            Gson().fromJson(json, UserInfoBean::class.java)
        } else {
            null
        }
    }

    fun saveUserSig(data: String?) {
        RxSPTool.putString(context, "userSig", data)
    }

    fun saveType(type: String?) {
        RxSPTool.putString(context, "TYPE", type)
    }

}
