package com.milatro.youmeimu.utils

import android.content.Context
import io.reactivex.Observable

/**
 * Plain-call form of the Observable.transformFilter extension in KotlinExtend.kt (kept in its own
 * file, where the two would clash on the JVM).
 */
fun <T> transformFilter(observable: Observable<T>, context: Context): Observable<T> {
    return observable.transformFilter(context)
}
