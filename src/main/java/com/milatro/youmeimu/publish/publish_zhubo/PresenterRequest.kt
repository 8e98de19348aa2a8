/*
 * Holds one presenter submission; of the two URL lists, only imageUrls may be null.
 */
package com.milatro.youmeimu.publish.publish_zhubo

data class PresenterRequest(
        var name: String,
        var types: List<Int>,
        var content: String,
        var imageUrls: List<String>?,
        var videoUrls: List<String>,
        var phone: String,
        var address: String)
