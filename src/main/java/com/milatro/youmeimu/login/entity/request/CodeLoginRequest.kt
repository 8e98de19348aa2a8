/*
 * Holds the phone number and verification code sent for code-based login.
 */
package com.milatro.youmeimu.login.entity.request

data class CodeLoginRequest(var phone: String, var verificationCode: String)
