/*
 * Holds the phone number and password sent for password-based login.
 */
package com.milatro.youmeimu.login.entity.request

data class PswLoginRequest(var phone: String, var password: String)
