/*
 * Read-only entry holding a url with its id, articleId and createTime string.
 */
package com.milatro.youmeimu.more_commend.cywa.detail.bean

data class ImageResp(

    val articleId: Int,
    val createTime: String,
    val id: Int,
    val url: String
)
