/*
 * Immutable user profile record. Its avatar, name and phone fill the profile view, and every field
 * is declared non-null.
 */
package com.milatro.youmeimu.make.entity.bean

data class MakeBean (
        val id: String,
        val name: String,
        val phone: String,
        val aim_id: String,
        val department_id: String,
        val type: Int,
        val avatar: String,
        val change: Boolean,
        val aim_name: String,
        val department_name: String
)
