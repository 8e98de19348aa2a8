package com.brasaza.retrofit.functions

import android.content.Context
import android.os.Handler

import com.brasaza.response.BaseRes
import com.vondear.rxtool.view.RxToast

import io.reactivex.functions.Predicate

/**
 * Passes an answer whose code is "1". Any other answer has its msg shown (on the main thread, as
 * this may run on an io thread) and fails the stream with that msg, so the subscriber's error
 * branch runs instead of nothing at all.
 */
class BaseFliterPredicate(private val context: Context) : Predicate<BaseRes<*>> {

    override fun test(res: BaseRes<*>): Boolean {
        // Kotlin == compares content, so a null code also fails.
        if (res.code == "1") {
            return true
        }
        // Posted to the main looper so the toast shows even when the stream runs off the main
        // thread.
        Handler(context.mainLooper).post { RxToast.error(res.msg) }
        throw Exception(res.msg)
    }
}
