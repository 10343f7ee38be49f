package com.cylelix.lom.wsTom.tools

import com.cylelix.framework.utils.LogUtils
import io.reactivex.rxjava3.observers.DisposableObserver
import retrofit2.HttpException

/**
 * Observer of a web service call that tells the errors apart: an HTTP error answer of the server
 * ([onHttpError], the status and body are in the [HttpException]) or any other failure (network,
 * unreadable answer, errors of the chain: [onOtherError]).
 */
abstract class DisposableHttpObserver<T> : DisposableObserver<T>() {

    companion object {
        private val TAG = DisposableHttpObserver::class.java.simpleName
    }

    /**
     * HttpException only stands for an error status of the server. A ConvertException from the
     * converter, or an error thrown in the chain, goes to onOtherError.
     */
    override fun onError(e: Throwable) {
        if (e is HttpException) {
            LogUtils.e(TAG, "HTTP error " + e.code() + ": " + e.message())
            onHttpError(e)
        } else {
            LogUtils.e(TAG, "Error: " + e.message)
            onOtherError(e)
        }
    }

    /**
     * Completion needs no handling here; subclasses override it when they need to.
     */
    override fun onComplete() {
    }

    /** The server answered with an error status */
    abstract fun onHttpError(exception: HttpException)

    /** The call or its processing failed for another reason */
    abstract fun onOtherError(error: Throwable)
}
