/*
 * Search request carrying a keyword plus the page and limit inherited from PageRes's request
 * counterpart PageReq, which default to 1 and 10.
 */
package com.milatro.youmeimu.entity.request

data class KeyWordReq(var keyword: String) : PageReq()
