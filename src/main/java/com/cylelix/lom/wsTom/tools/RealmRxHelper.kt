/*
 * Builds RxJava transformers that take JSON objects from an upstream Observable, pull a payload
 * out of each with ModelHelper, and write that payload into the default realm inside a transaction
 * before passing it on. A TransactionForResponse receives the payload through init just before
 * executeTransaction runs it, so its execute(realm) relies on init coming first. One transaction
 * instance is shared by all emissions, and its stored payload is replaced on every write.
 */
package com.cylelix.lom.wsTom.tools

import com.cylelix.lom.data.realm.RealmManager
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.realm.Realm
import org.json.JSONArray
import org.json.JSONObject

object RealmRxHelper {

    @JvmStatic
    fun doInTransaction(transaction: io.realm.Realm.Transaction): Consumer<in Any> {
        // The incoming value is ignored; the Consumer only runs the given transaction on the
        // default realm, so it suits side-effect hooks such as doOnNext.
        return Consumer {
            RealmManager.getDefaultRealm().executeTransaction(transaction)
        }
    }

    abstract class TransactionForResponse<T> : io.realm.Realm.Transaction {

        /**
         * Holds the payload for the next execute call and stays null until init is called.
         */
        private var jsonResponse: T? = null

        fun init(data: T) {
            this.jsonResponse = data
        }

        override fun execute(realm: io.realm.Realm) {
            val jsonResponse = this.jsonResponse
            // The !! throws if this runs before init, for example when the transaction is passed
            // straight to executeTransaction.
            execute(realm, jsonResponse!!)
        }

        abstract fun execute(realm: io.realm.Realm, data: T)
    }

    private fun <T : Any> applyDataToTransaction(transaction: TransactionForResponse<T>): BiFunction<in Realm, T, T> {
        return BiFunction<Realm, T, T> { realm, _data ->
            transaction.init(_data)
            realm.executeTransaction(transaction)
            _data
        }
    }

    // Pairs the default realm with the extracted data and stores each item through the transaction
    private fun <T : Any, R : Any> onDataReady(transaction: TransactionForResponse<R>, responseExtractorAsFlowable: Function<T, Flowable<R>>): Function<T, io.reactivex.rxjava3.core.ObservableSource<R>> {
        // zip emits only once both sources have produced, pairing the nth realm emission with the
        // nth extracted item, and flatMap merges these inner streams.
        return Function { data -> Flowable.zip(RealmManager.getDefaultRealm().asFlowable(), responseExtractorAsFlowable.apply(data), applyDataToTransaction(transaction)).toObservable() }
    }

    @JvmStatic
    fun consumeResponseToJsonObject(transaction: TransactionForResponse<JSONObject>): ObservableTransformer<in JSONObject, out JSONObject> {
        return ObservableTransformer {
            // These three transformers differ only in the ModelHelper extractor and in whether the
            // result is an object or an array.
            it.flatMap(onDataReady(transaction, Function {
                ModelHelper.responseJsonObjectAsFlowable(it)
            }))
        }
    }

    fun consumeToJsonObject(transaction: TransactionForResponse<JSONObject>): ObservableTransformer<in JSONObject, out JSONObject> {
        return ObservableTransformer {
            it.flatMap(onDataReady(transaction, Function {
                ModelHelper.jsonObjectAsFlowable(it)
            }))
        }
    }

    fun consumeResponseToJsonArray(transaction: TransactionForResponse<JSONArray>): ObservableTransformer<in JSONObject, out JSONArray> {
        return ObservableTransformer {
            it.flatMap(onDataReady(transaction, Function {
                ModelHelper.responseJsonArrayAsFlowable(it)
            }))
        }
    }
}
