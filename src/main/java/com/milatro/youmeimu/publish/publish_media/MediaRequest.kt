/*
 * Body of the addMedia call, filled from the presenter's stored fields.
 */
package com.milatro.youmeimu.publish.publish_media

data class MediaRequest(var content: String, var coverUrl: String, var title: String, var tvCategory: Int, var type: Int, var urls: List<String>)
