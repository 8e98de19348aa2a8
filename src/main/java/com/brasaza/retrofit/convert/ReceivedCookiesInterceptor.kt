/*
 * Passes each response through unchanged, saving its Set-Cookie header values as a string set
 * under the key "cookie" in private preferences named "Cookie", overwriting any earlier set.
 */
package com.brasaza.retrofit.convert

import android.content.Context

import okhttp3.Interceptor
import okhttp3.Response

import java.util.HashSet

class ReceivedCookiesInterceptor(var context: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val originalResponse = chain.proceed(chain.request())

//      保存cookie到SharedPreferences
        if (originalResponse.headers("Set-Cookie").isNotEmpty()) {
            // Responses without cookies skip this block and keep the stored set, and duplicate
            // header values collapse into one entry.
            val cookieBuffer = HashSet<String>()
            val cookies = originalResponse.headers("Set-Cookie")
            for (s in cookies) {
                cookieBuffer.add(s)
            }
            val edit = context.getSharedPreferences("Cookie", Context.MODE_PRIVATE).edit()
            edit.putStringSet("cookie", cookieBuffer)
            edit.apply()
        }
        return originalResponse
    }

}
