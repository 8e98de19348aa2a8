/*
 * Event payload carrying uploaded video urls and a state flag, false by default.
 */
package com.milatro.youmeimu.utils.oss

data class UploadVideoEvent(var urls: String?, var state: Boolean = false)
