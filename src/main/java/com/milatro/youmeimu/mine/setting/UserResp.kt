/*
 * Request body for profile updates: nickname, avatar URL and introduction.
 */
package com.milatro.youmeimu.mine.setting

data class UserResp(var nickName: String?,
                    var headUrl: String?,
                    var introduce: String?)
