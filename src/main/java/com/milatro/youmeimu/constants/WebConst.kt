/*
 * Holds three web page addresses as plain vals, which are read at runtime rather than inlined like
 * const values.
 */
package com.milatro.youmeimu.constants

object WebConst {

    val xiaDanXuZhi = "http://www.agreement.example/word1.html"

    val fuWuXieYi = "http://www.agreement.example/word2.html"

    val yinSiZhengCe = "http://www.agreement.example/word3.html"

}
