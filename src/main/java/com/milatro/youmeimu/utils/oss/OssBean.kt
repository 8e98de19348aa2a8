/*
 * Carries upload credentials and a target location: the key id, secret and security token are
 * private properties read through explicit getters, while bucket, expiration, endpoint and base
 * URL are public.
 */
package com.milatro.youmeimu.utils.oss

data class OssBean(
        private val accessKeyId:String,
        private val accessKeySecret:String,
        val bucketName:String,
        val expiration:String,
        private val securityToken:String,
        val endpoint:String,
        val baseUrl:String
){
    fun getAccessKeyId():String{
        return accessKeyId
    }
    fun getAccessKeySecret():String{
        return accessKeySecret
    }
    fun getSecurityToken():String{
        return securityToken
    }
}
