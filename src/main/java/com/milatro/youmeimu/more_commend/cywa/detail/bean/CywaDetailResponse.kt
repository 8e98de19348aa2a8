/*
 * Read-only detail record with one mutable property, isFollow, so that flag can be changed on an
 * existing instance without copying it.
 */
package com.milatro.youmeimu.more_commend.cywa.detail.bean

import com.milatro.youmeimu.mine.entity.bean.ProductionLists
import com.milatro.youmeimu.mine.jn.JnBean

/**
 * companyName and productionLists are nullable and can be null. urls holds ImageResp entries and
 * skills holds JnBean entries, and both lists are non-null.
 */
data class CywaDetailResponse(

    val content: String,
    val coverUrl:String,
    val createTime: String,
    val detail: String,
    val headUrl: String,
    val id: Int,
    val nickName: String,
    val source: Int,
    val type: Int,
    val title: String,
    val reprint: String,
    val urls: List<ImageResp>,
    val userId: Int,
    val userType: Int,
    val isUpvote: Boolean,
    val isCollection: Boolean,
    var isFollow:Boolean,
    val address: String,
    val companyName: String?,
    val goodProbability: Int,
    val introduce: String,
    val orderCount: Int,
    val phone: String,
    val skills: List<JnBean>,
    val productionLists: List<ProductionLists>?,
)
