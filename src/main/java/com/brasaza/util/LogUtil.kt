/*
 * Keeps a release flag and a default tag, set by init; d writes through Log.d only while the flag
 * is false, so logging is on until init says otherwise.
 */
package com.brasaza.util

import android.util.Log

/**
 * Debug logging that is silent in release builds.
 */
object LogUtil {
    private var isRelease = false
    private var tag = "LogUtil"

    fun init(isRelease: Boolean, tag: String) {
        this.isRelease = isRelease
        this.tag = tag
    }

    fun d(msg: String) {
        d(tag, msg)
    }

    fun d(tag: String, msg: String) {
        if (!isRelease) {
            Log.d(tag, msg)
        }
    }
}
