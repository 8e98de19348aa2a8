/*
 * Pairs a type's text and id with a selection flag that starts unchecked.
 */
package com.milatro.youmeimu.publish.publish_zhubo

data class TypeBean(
    var content: String,
    var id: Int,
    var isChecked: Boolean = false)
