/*
 * Mutable request holding beId and content; parentId defaults to 0 and type to 1.
 */
package com.milatro.youmeimu.more_commend.cywa.detail.bean

data class AddCommentRequest(

    var beId: Int,
    var content: String,
    var parentId: Int = 0,
    var type: Int = 1
)
