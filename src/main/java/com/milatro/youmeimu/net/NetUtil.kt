/*
 * Creates one ApiService from the shared Retrofit instance and returns it from service().
 */
package com.milatro.youmeimu.net

import com.milatro.youmeimu.api.ApiService
import com.brasaza.retrofit.RetrofitUtil

/**
 * api
 */

object NetUtil {
    private val doctorApi = RetrofitUtil.getRetrofit().create(ApiService::class.java)

    fun service(): ApiService {
        return doctorApi
    }
}
