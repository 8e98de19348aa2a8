/*
 * One new-media item: cover image URL, title and id.
 */
package com.milatro.youmeimu.new_media

data class NewMediaBean(val coverUrl: String, val title: String, val id: Int)
