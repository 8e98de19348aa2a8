/*
 * Gives presenters a Context and a fallback for server messages.
 */
package com.brasaza.base

import android.content.Context
import android.text.TextUtils

import com.brasaza.nucleus.presenter.RxPresenter
import com.brasaza.response.BaseRes

open class BasePresenter<VIEW> : RxPresenter<VIEW>() {
    /**
     * This must be set through setContext before any use, or reading it throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mContext: Context

    fun setContext(context: Context) {
        this.mContext = context
    }

    /**
     * Returns the server's msg when the response exists and its msg is non-empty, and otherwise
     * returns the given text. For example, a null response with "failed" returns "failed".
     */
    fun getMsg(response: BaseRes<Any>?, msg: String): String {
        var message = msg
        if (response != null && !TextUtils.isEmpty(response.msg)) {
            message = response.msg
        }
        return message

    }
}
