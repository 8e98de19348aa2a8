/*
 * Bundles a user's profile into one immutable value: contact details, counters, a skill list and
 * an optional list of productions.
 */
package com.milatro.youmeimu.mine.entity.bean

import com.milatro.youmeimu.mine.jn.JnBean

/**
 * Only productionLists may be null, so readers must handle it; skills is never null.
 */
data class UserInfoBean(
    val address: String,
    val articleCount: Int,
    val companyName: String,
    val followCount: Int,
    val goodProbability: Int,
    val headUrl: String,
    val id: Int,
    val introduce: String,
    val nickName: String,
    val orderCount: Int,
    val phone: String,
    val productionLists: List<ProductionLists>?,
    val skills: List<JnBean>,
    val upvoteCount: Int
)
