/*
 * Carries the id the presenter passes when requesting the office list.
 */
package com.milatro.youmeimu.set_info.entity.request

data class OfficeRequest(
        var id: String)
