/*
 * Holds the company verification fields that the presenter sends to the server; urls may be null.
 */
package com.milatro.youmeimu.renzheng.company

data class BecomeCompanyBean(
    val businessLicense: String,
    val address: String,
    val companyName: String,
    val introduce: String,
    val socialCode: String,
    val urls: List<String>?

)
