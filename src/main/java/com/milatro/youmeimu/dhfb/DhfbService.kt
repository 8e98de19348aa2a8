/*
 * Retrofit interface for the news list; when type is null, Retrofit leaves it out of the query
 * string.
 */
package com.milatro.youmeimu.dhfb

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface DhfbService {

    @GET("toutiao/index")
    fun getList(@Query("type")type :Int? = null,
                @Query("key")key :String = "YOUR_JUHE_API_KEY"
                ):Observable<DhfbResp>
}
