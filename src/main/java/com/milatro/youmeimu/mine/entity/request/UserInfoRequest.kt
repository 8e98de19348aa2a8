/*
 * Wraps one user id in a var, so it can be reassigned.
 */
package com.milatro.youmeimu.mine.entity.request

data class UserInfoRequest(var userId: Int)
