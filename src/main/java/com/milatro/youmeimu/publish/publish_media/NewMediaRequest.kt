/*
 * Body of the addNewMedia call: MediaRequest's fields without tvCategory.
 */
package com.milatro.youmeimu.publish.publish_media

data class NewMediaRequest(var content: String, var coverUrl: String, var title: String, var type: Int, var urls: List<String>)
