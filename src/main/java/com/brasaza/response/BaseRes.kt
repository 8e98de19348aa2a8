/*
 * Generic response envelope.
 */
package com.brasaza.response

/**
 * The code and msg strings come with each payload of type T.
 */
data class BaseRes<T>(var code: String, var msg: String, var data: T)
