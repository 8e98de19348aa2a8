/*
 * Holds the detail record that DspDetailPresenter passes to the view; isFollow is its only mutable
 * field.
 */
package com.milatro.youmeimu.more_commend.dsp.dsp_detail

data class DspDetailResponse(
    val detail: String,
    val headUrl: String,
    val id: Int,
    val nickName: String,
    val createTime: String,
    val reprint: String,
    val title: String,
    val url: String,
    val userId: Int,
    val isUpvote: Boolean,
    val isCollection: Boolean,
    var isFollow:Boolean
)
