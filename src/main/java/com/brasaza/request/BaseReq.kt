/*
 * Common parent for request bodies.
 */
package com.brasaza.request

open class BaseReq(var id: String = "")
