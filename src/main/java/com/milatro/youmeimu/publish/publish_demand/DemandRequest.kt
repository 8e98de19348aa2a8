/*
 * Request body for publishing a demand, built by DemandPublishPresenter.
 */
package com.milatro.youmeimu.publish.publish_demand

data class DemandRequest(var city: String, var content:String, var endTime:String, var orderType:Int, var price:Int, var title:String, var urls:List<String>?)
