/*
 * Holds the single get value sent with the hospital list request.
 */
package com.milatro.youmeimu.set_info.entity.request

data class HospitalRequest(
        var get: String)
