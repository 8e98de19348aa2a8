package com.brasaza.retrofit

import android.content.Context
import android.util.Log

import com.brasaza.retrofit.convert.ReceivedCookiesInterceptor

import io.reactivex.plugins.RxJavaPlugins

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import java.util.concurrent.TimeUnit

/**
 * The app's one Retrofit: Gson bodies, RxJava 2 calls, and the server's cookies kept in prefs
 * "Cookie"/"cookie" (written by ReceivedCookiesInterceptor) sent back on every request.
 */
object RetrofitUtil {
    /**
     * System property that overrides the base URL given to init.
     */
    private const val BASE_URL_PROPERTY = "youmeimu.api.url"

    /**
     * Set once by init; getRetrofit throws until then.
     */
    private var instance: Retrofit? = null

    private lateinit var appContext: Context

    private var receivedCookies: ReceivedCookiesInterceptor? = null

    fun init(context: Context, url: String) {
        // Uses the application context, so the interceptors hold no activity.
        appContext = context.applicationContext ?: context
        // One client per process (NetUtil keeps the first service): a later Application, as a test
        // host makes, only points the cookie store at its own prefs.
        receivedCookies?.let {
            it.context = appContext
            return
        }
        // Timeouts: 20 s to connect, 30 s for each read and write.
        val client = OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor { chain ->
                    val cookies = appContext.getSharedPreferences("Cookie", Context.MODE_PRIVATE).getStringSet("cookie", null)
                    // Cookies are read from prefs at every request, so ones saved by
                    // ReceivedCookiesInterceptor apply from the next call.
                    val request = chain.request().newBuilder()
                    if (cookies != null && cookies.isNotEmpty()) {
                        // Stored values are whole Set-Cookie lines: only their name=value part is sent.
                        request.header("Cookie", cookies.joinToString("; ") { it.substringBefore(';').trim() })
                    }
                    chain.proceed(request.build())
                }
                .addInterceptor(ReceivedCookiesInterceptor(appContext).also { receivedCookies = it })
                .build()
        // Retrofit rejects a base URL with a path unless it ends in "/". The system property, when
        // set, wins over url.
        instance = Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        // Errors of subscriptions without an error consumer, or arriving after disposal, are
        // logged instead of crashing the app.
        RxJavaPlugins.setErrorHandler { Log.w("RetrofitUtil", "Undelivered RxJava error", it) }
    }

    fun getRetrofit(): Retrofit {
        return instance ?: throw IllegalStateException("RetrofitUtil.init has not been called")
    }
}
