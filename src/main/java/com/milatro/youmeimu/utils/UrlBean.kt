/*
 * Immutable holder of seven strings; the field package is backtick-escaped because package is a
 * Kotlin keyword.
 */
package com.milatro.youmeimu.utils

data class UrlBean(val appid: String,
                   val noncestr: String,
                   val `package`: String,
                   val partnerid: String,
                   val prepayid: String,
                   val sign: String,
                   val timestamp: String)
