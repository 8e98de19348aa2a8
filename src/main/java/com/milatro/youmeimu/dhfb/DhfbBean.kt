/*
 * These are Gson-mapped fields of one news item, and the property names match the JSON keys, so
 * renaming one stops it from being filled.
 */
package com.milatro.youmeimu.dhfb

data class DhfbBean (val author_name : String,val category: String,val date: String,
                     val thumbnail_pic_s : String,val thumbnail_pic_s02:String, val thumbnail_pic_s03:String,
                     val title: String,val uniquekey:String,val url: String)
