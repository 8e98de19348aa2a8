/*
 * Serializable record of one list entry with a url, an id and a userId.
 */
package com.milatro.youmeimu.more_commend.dsp.response

import java.io.Serializable

data class DspListData(val url: String, val id: Int, val userId: Int): Serializable
