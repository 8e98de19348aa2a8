/*
 * Request body for adding a short video, built by DspPublishPresenter.
 */
package com.milatro.youmeimu.publish.publish_dsp

data class DspRequest(var title:String, var reprint:String, var url:String)
