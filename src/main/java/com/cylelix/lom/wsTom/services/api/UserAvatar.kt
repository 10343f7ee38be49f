/*
 * Shrinks an avatar with ImageUtils.resizeImage using 240, encodes it as a base64 JPEG, wraps that
 * under the key "data" and uploads it for the current learner; updateService must run first.
 */
package com.cylelix.lom.wsTom.services.api

import android.graphics.Bitmap
import com.cylelix.framework.media.ImageUtils
import com.cylelix.framework.utils.JSONUtils
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.wsTom.RetrofitProvider
import com.cylelix.lom.wsTom.services.retrofit.UserAvatarWS
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.disposables.Disposable
import org.json.JSONObject

object UserAvatar {

    private lateinit var service: UserAvatarWS

    @JvmStatic
    fun upload(avatar: Bitmap): Observable<JSONObject> =
        ImageUtils.resizeImage(avatar, 240.0f)
            .flatMap { bitmap ->
                ImageUtils.encodeAsBase64Jpeg(bitmap)
                    .doOnSuccess {
                        // Frees the resized bitmap once its JPEG encoding succeeds, since nothing
                        // later in the chain uses it.
                        bitmap.recycle()
                    }
            }
            .flatMap { base64Jpeg -> buildAvatarBody(base64Jpeg) }
            .flatMapObservable { body ->
                service.upload(Learner.currentLearner().uid, body)
            }

    fun buildAvatarBody(base64Jpeg: String): SingleSource<JSONObject> = SingleSource {
        // Emits synchronously; an empty disposable is handed over because there is nothing to
        // cancel.
        it.onSubscribe(Disposable.empty())
        it.onSuccess(JSONUtils.keyValueToJSONObject("data", base64Jpeg))
    }

    fun updateService() {
        service = RetrofitProvider.create(UserAvatarWS::class.java)
    }
}
