/*
 * One entry of a paged list, Serializable so it can be stored in a Bundle.
 */
package com.milatro.youmeimu.more_commend.cywa.response

import java.io.Serializable

data class CywaListData(
    val coverUrl: String,
    val createTime: String,
    val headUrl: String,
    val id: Int,
    val nickName: String,
    val title: String,
    val detail: String,
    val userId: Int
) : Serializable
