/*
 * Holds seven string values, including a sign and timestamp; `package` is backquoted because it is
 * a Kotlin keyword.
 */
package com.milatro.youmeimu.utils

data class WxPayBean(
        val appid: String,
        val noncestr: String,
        val `package`: String,
        val partnerid: String,
        val prepayid: String,
        val sign: String,
        val timestamp: String
)
