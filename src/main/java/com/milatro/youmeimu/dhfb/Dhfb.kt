/*
 * Holds the status string and news item list nested inside a DhfbResp result.
 */
package com.milatro.youmeimu.dhfb

data class Dhfb (val stat : String, val data : List<DhfbBean>)
