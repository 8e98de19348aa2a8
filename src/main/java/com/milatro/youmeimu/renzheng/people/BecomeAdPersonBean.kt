/*
 * Holds a person's address, both ID card values, introduction and nullable urls.
 */
package com.milatro.youmeimu.renzheng.people

data class BecomeAdPersonBean(
    val address: String,
    val idCardBack: String,
    val idCardPositive: String,
    val introduce: String,
    val urls: List<String>?

)
