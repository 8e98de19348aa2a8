/*
 * Paging metadata that PageRes carries alongside each page of items.
 */
package com.milatro.youmeimu.entity.bean

data class PaginationBean(
        val limit: Int,
        val page: Int,
        val page_count: Int,
        val total: Int
)
