/*
 * Extension shortcuts that apply RxSchedulersHelper transformers to an Observable through compose,
 * so a call site chains one method.
 */
package com.milatro.youmeimu.utils

import android.content.Context
import com.brasaza.util.rxjava.RxSchedulersHelper
import io.reactivex.Observable

/**
 * 链式变化封装
 */
fun <T> Observable<T>.transform(context: Context): Observable<T> {
    return this.compose(RxSchedulersHelper.io2main<T>(context))
}

/**
 * 链式过滤变换
 */
fun <T> Observable<T>.transformFilter(context: Context): Observable<T> {
    return this.compose(RxSchedulersHelper.io2mainFilter<T>(context))
}

/**
 * 先显示拼命加载中，在IO线程调度，在主线程观察
 */
fun <T> Observable<T>.transformLoading(context: Context, msg: String = "拼命加载中", cancelable: Boolean = true): Observable<T> {
    // The defaults let callers pass only a context; the message and cancelable flag go to the
    // helper unchanged.
    return this.compose(RxSchedulersHelper.io2mainLoading<T>(context, msg, cancelable))
}
