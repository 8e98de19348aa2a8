/*
 * Holds one name string that defaults to empty.
 */
package com.milatro.youmeimu.tv_media.tv_media_detail

data class TvMediaDetailBean(
        var name:String = "")
