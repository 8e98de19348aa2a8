/*
 * Immutable holder for one registration's credentials, phone, verification code, introduction and
 * two ids.
 */
package com.milatro.youmeimu.regist.entity.request

data class RegistRequest(
    val nickName: String,
    val password: String,
    val phone: String,
    val verificationCode: String,
    val introduce: String,
    val aimId: String,
    val departmentId: String
)
