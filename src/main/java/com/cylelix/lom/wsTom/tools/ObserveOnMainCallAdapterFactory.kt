package com.cylelix.lom.wsTom.tools

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Delivers the results of the Rx service calls on the given scheduler (the main thread): the call adapter
 * registered after this one (RxJava3CallAdapterFactory, which subscribes on the io scheduler) makes the
 * Observable/Single/Maybe/Completable/Flowable, this factory adds `observeOn(scheduler)` to it.
 * Other return types (such as `Call`) are left to the next factories.
 */
class ObserveOnMainCallAdapterFactory(private val scheduler: Scheduler) : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        val rawType = getRawType(returnType)
        if (rawType != Observable::class.java && rawType != Single::class.java && rawType != Maybe::class.java
            && rawType != Completable::class.java && rawType != Flowable::class.java) {
            // null makes Retrofit ask the next factory, so Call and other return types are not
            // touched.
            return null
        }
        @Suppress("UNCHECKED_CAST")
        val delegate = retrofit.nextCallAdapter(this, returnType, annotations) as CallAdapter<Any, Any>
        return ObserveOnCallAdapter(delegate, scheduler)
    }

    private class ObserveOnCallAdapter(
        private val delegate: CallAdapter<Any, Any>,
        private val scheduler: Scheduler
    ) : CallAdapter<Any, Any> {

        /**
         * The body type is the delegate's, so converters see JSONObject for
         * Observable<JSONObject>.
         */
        override fun responseType(): Type = delegate.responseType()

        /**
         * observeOn only moves the delivery of results. The thread the delegate subscribes on is
         * kept.
         */
        override fun adapt(call: Call<Any>): Any =
            when (val adapted = delegate.adapt(call)) {
                is Observable<*> -> adapted.observeOn(scheduler)
                is Single<*> -> adapted.observeOn(scheduler)
                is Maybe<*> -> adapted.observeOn(scheduler)
                is Completable -> adapted.observeOn(scheduler)
                is Flowable<*> -> adapted.observeOn(scheduler)
                else -> adapted
            }
    }
}
