/*
 * Mutable pair of a phone number and an integer template code.
 */
package com.milatro.youmeimu.regist.entity.request

data class SmsRequest(
    var phone: String,
    var templateCode: Int
)
