/*
 * One skill entry: its text, type text, optional ids and checked flag.
 */
package com.milatro.youmeimu.mine.jn

data class JnBean(var content: String, var skillTypeContent: String, var id: Int? = null,
                  var skillTypeId: Int? = null, var isChecked: Boolean = false)
