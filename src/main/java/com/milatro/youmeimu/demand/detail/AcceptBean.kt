/*
 * Request body for accepting an order, optionally with a phone number.
 */
package com.milatro.youmeimu.demand.detail

data class AcceptBean(var orderId:Int,var phone:String?=null)
