package com.milatro.youmeimu.creative.attention.request

/**
 * 名称：添加关注
 */
data class AddFollowRequest(
    //关注用户id
    var followUserId: Int,
)
