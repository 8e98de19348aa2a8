/*
 * Holds the fields of one record inside TiXianRecordResp's list.
 */
package com.milatro.youmeimu.mine.tixian

data class TiXianRecordBean(
        val account: String,
        val createTime: String,
        val id: Int,
        val name: String,
        val price: Int,
        val type: String
)
