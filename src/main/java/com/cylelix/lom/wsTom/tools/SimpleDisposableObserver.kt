/*
 * Gives a base observer whose onNext and onComplete do nothing and whose onError logs the message
 * under the class name and prints the stack trace, so subclasses override only the callbacks they
 * need.
 */
package com.cylelix.lom.wsTom.tools

import com.cylelix.framework.utils.LogUtils
import io.reactivex.rxjava3.observers.DisposableObserver

open class SimpleDisposableObserver<T> : DisposableObserver<T>() {

    companion object {
        private val TAG = SimpleDisposableObserver::class.java.simpleName
    }

    override fun onNext(jsonObject: T) {
    }

    override fun onError(e: Throwable) {
        LogUtils.e(TAG, "SimpleDisposable onError: " + e.message)
        e.printStackTrace()
    }

    override fun onComplete() {

    }

}
