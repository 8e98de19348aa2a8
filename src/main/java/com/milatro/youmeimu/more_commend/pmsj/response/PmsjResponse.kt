/*
 * Carries one mutable name string for each row of the Pmsj list.
 */
package com.milatro.youmeimu.more_commend.pmsj.response

data class PmsjResponse(var name:String)
