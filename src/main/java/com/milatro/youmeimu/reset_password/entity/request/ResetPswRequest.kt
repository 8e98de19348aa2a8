/*
 * Carries phone, captcha and new password for a password-reset request.
 */
package com.milatro.youmeimu.reset_password.entity.request

import com.brasaza.request.BaseReq

data class ResetPswRequest(
    var phone: String,
    var captcha: String,
    var password: String
) : BaseReq()
