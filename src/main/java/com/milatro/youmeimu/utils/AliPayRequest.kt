/*
 * Holds a single mutable price, as a Float, for a payment request.
 */
package com.milatro.youmeimu.utils

data class AliPayRequest(var price: Float)
