package com.brasaza.util.rxjava

import android.content.Context

import com.brasaza.base.BaseActivity
import com.brasaza.response.BaseRes
import com.vondear.rxtool.view.RxToast

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Transformers for API calls: work on the io thread, results on the main thread.
 */
object RxSchedulersHelper {
    /**
     * The BaseRes code of a successful answer.
     */
    private const val SUCCESS = "1"

    /**
     * Threading only; the caller reads the answer's code itself.
     */
    fun <T> io2main(context: Context): ObservableTransformer<T, T> {
        return ObservableTransformer { upstream ->
            upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }
    }

    /**
     * Threading, and a BaseRes whose code is not "1" ends the stream with an error carrying its msg,
     * after showing the msg.
     */
    fun <T> io2mainFilter(context: Context): ObservableTransformer<T, T> {
        // The check runs after observeOn, so the toast shows on the main thread.
        return ObservableTransformer { upstream ->
            upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map { checkSuccess(it) }
        }
    }

    /**
     * As io2mainFilter, with a progress dialog showing msg while the request runs when context is a
     * BaseActivity; cancelling the dialog (when cancelable) disposes the request.
     */
    fun <T> io2mainLoading(context: Context, msg: String, cancelable: Boolean): ObservableTransformer<T, T> {
        // Any other context gets no dialog, only the threading and the check.
        val activity = context as? BaseActivity<*>
        // doOnSubscribe passes the Disposable so the dialog can cancel the request. doFinally
        // hides the dialog on success, error or disposal.
        return ObservableTransformer { upstream ->
            upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map { checkSuccess(it) }
                    .doOnSubscribe { activity?.showProgressDialog(true, msg, cancelable, it) }
                    .doFinally { activity?.showProgressDialog(false) }
        }
    }

    private fun <T> checkSuccess(item: T): T {
        // Only BaseRes items are checked; others pass unchanged. A null code fails.
        if (item is BaseRes<*> && item.code != SUCCESS) {
            RxToast.error(item.msg)
            throw Exception(item.msg)
        }
        return item
    }
}
