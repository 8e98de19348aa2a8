/*
 * Top-level response, holding the reason text, the nested result and an error code.
 */
package com.milatro.youmeimu.dhfb

data class DhfbResp (val reason : String, val result : Dhfb,val error_code : Int)
