package com.brasaza.util

import android.text.TextUtils

import com.vondear.rxtool.view.RxToast

/**
 * Form checks that warn the user through a toast.
 */
object CommonUtils {
    /**
     * True, after showing msg as a warning toast, when text is null or empty. Not trimmed: a text
     * of spaces is not empty.
     */
    fun isEmpty(text: CharSequence?, msg: String): Boolean {
        if (TextUtils.isEmpty(text)) {
            RxToast.warning(msg)
            return true
        }
        return false
    }
}
