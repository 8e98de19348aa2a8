/*
 * Because these keys are const val, they are inlined into calling code at compile time, so
 * changing a value requires recompiling every user.
 */
package com.milatro.youmeimu.constants

/**
 * Description:
 * 定义user相关的常量
 */
object UserConstant {

    const val USER_INFO = "userInfo"

    const val TYPE = "TYPE"

    const val PHONE = "phone"

    const val NICK_NAME = "nickName"

    const val ID = "id"

    const val NOT_FIRST = "notFirst"

    const val USER_SIG = "userSig"
}
