/*
 * Holds string keys for publish categories, resource kinds and certification types, one constant
 * per kind named in its doc comment.
 */
package com.milatro.youmeimu.publish

object PublishConst {
    /**需求*/
    const val XQ = "xuqiu"
    /**短视频*/
    const val DSP = "duanshipin"
    /**平面设计*/
    const val PMSJ = "pingmiansheji"
    /**策划方案*/
    const val CHFA = "cehuafangan"
    /**创意文案*/
    const val CYWA = "chuangyiwenan"
    /**认证广告人*/
    const val RZGGR = "renzhengguanggaoren"
    /**认证广告公司*/
    const val RZGGGS = "renzhengguanggaogongsi"
    /**电视资源*/
    const val TV = "dianshiziyuan"
    /**新媒体*/
    const val XMT = "xinmeiti"
    /**主播资源*/
    const val ZBZY = "zhuboziyuan"

}
