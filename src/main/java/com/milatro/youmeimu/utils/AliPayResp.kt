/*
 * Holds one mutable orderInfo string taken from a payment response.
 */
package com.milatro.youmeimu.utils

data class AliPayResp(var orderInfo: String)
