package com.milatro.youmeimu.utils

/**
 * The password rule that tvTips shows on the set-info and reset-password screens: 6 to 16
 * characters, letters and digits only, with at least one of each.
 */
object RegTool {

    /**
     * matches() must cover the whole string, so a 17th character or a symbol anywhere fails.
     */
    private val PSW = Regex("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{6,16}$")

    fun checkPsw(psw: String): Boolean {
        return PSW.matches(psw)
    }
}
