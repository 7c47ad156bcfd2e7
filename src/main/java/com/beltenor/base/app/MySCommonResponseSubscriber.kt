/*
 * Base observer for every ApiRequest call. All callbacks do nothing except onError, which logs, so
 * callers override only what they need. It also carries an optional task name that callers may set
 * and read back.
 */
package com.beltenor.base.app

import android.content.Context
import android.util.Log
import io.reactivex.observers.DisposableObserver

/**
 * Observer handed to ApiRequest. T is declared out so that Kotlin callers may pass a subscriber
 * of BaseBean<*> where one of BaseBean<*>? is asked for.
 */
open class MySCommonResponseSubscriber<out T>() : DisposableObserver<@UnsafeVariance T>() {

    private var mTaskName: String? = null

    val taskName: String?
        get() = mTaskName

    constructor(context: Context?) : this()

    fun setTaskName(taskName: String?) {
        mTaskName = taskName
    }

    override fun onStart() {
    }

    /**
     * The T & Any type reflects RxJava's rule that onNext never receives null.
     */
    override fun onNext(t: @UnsafeVariance T & Any) {
    }

    override fun onError(e: Throwable) {
        Log.e("MySCommonResponse", "onError: $e", e)
    }

    override fun onComplete() {
    }
}
