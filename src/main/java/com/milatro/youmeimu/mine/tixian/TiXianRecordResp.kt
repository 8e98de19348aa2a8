/*
 * Wraps the list of TiXianRecordBean items for one requested page.
 */
package com.milatro.youmeimu.mine.tixian

data class TiXianRecordResp(
        val list: List<TiXianRecordBean>
)
