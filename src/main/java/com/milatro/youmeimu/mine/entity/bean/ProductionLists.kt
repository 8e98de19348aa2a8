/*
 * Pairs a numeric id with a URL string for one production entry.
 */
package com.milatro.youmeimu.mine.entity.bean

data class ProductionLists(val id: Int, val url: String)
