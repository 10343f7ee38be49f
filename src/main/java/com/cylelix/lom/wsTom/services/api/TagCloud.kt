/*
 * Fetches the tag cloud configuration for a sequence through a TagCloudWS client, which
 * updateService must set before getConfiguration runs.
 */
package com.cylelix.lom.wsTom.services.api

import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.wsTom.RetrofitProvider
import com.cylelix.lom.wsTom.services.retrofit.TagCloudWS

import io.reactivex.rxjava3.core.Observable

import kotlin.jvm.JvmStatic

import org.json.JSONObject

internal object TagCloud {

    private lateinit var service: TagCloudWS

    @JvmStatic
    fun getConfiguration(sequence: Sequence): Observable<JSONObject> {
        val training = sequence.training
        // Sends the training uid, then the sequence uid, then the training's liveSessionId, in
        // that argument order.
        return service.getConfiguration(training.uid, sequence.uid, training.liveSessionId)
    }

    fun updateService() {
        service = RetrofitProvider.create(TagCloudWS::class.java)
    }
}
