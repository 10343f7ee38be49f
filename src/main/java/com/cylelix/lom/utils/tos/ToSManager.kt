package com.cylelix.lom.utils.tos

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.tos.TOSActivity
import com.cylelix.lom.utils.preferences.PreferencesUtils
import com.cylelix.lom.wsTom.services.api.TOS
import com.cylelix.lom.wsTom.tools.DisposableHttpObserver
import com.cylelix.lom.wsTom.tools.ModelHelper
import io.reactivex.rxjava3.disposables.Disposable
import okhttp3.Response
import org.json.JSONObject
import retrofit2.HttpException

/**
 * The terms of service of the platform: the login checks whether the learner must accept their last
 * version (TOS.checkTOS) before going on; TOSActivity shows them, to accept (during the login) or to read.
 * The version to accept is kept for TOSActivity (preference `current_tos_version`); the last version the
 * server reported tells whether the platform has terms of service at all.
 */
object ToSManager {

    private val TAG = ToSManager::class.java.simpleName

    private const val REQUIRED_KEY = "required"
    private const val VERSION_KEY = "version"
    /**
     * Versions of 0 or below count as none for tosEnabled.
     */
    private const val NO_VERSION = -1

    // Last version of the terms of service reported by the server (none when the platform has none)
    private const val LAST_TOS_VERSION_KEY = "last_tos_version"

    /** Result of a check: whether the learner must accept the version before going on */
    interface TosSuccess {
        fun execute(tosRequired: Boolean, tosVersion: Int)
    }

    /** The check failed: the HTTP answer (when the server gave one), a message and the error */
    interface TosError {
        fun execute(response: Response?, message: String?, e: Exception?)
    }

    /**
     * Asks the server whether the learner must accept the terms of service (with the credentials the
     * login just gave: the learner is not stored yet).
     */
    @JvmStatic
    fun checkTos(learnerId: String?, authToken: String?, language: String?, success: TosSuccess, failure: TosError): Disposable {
        // Once the caller disposes the result, neither callback runs.
        return TOS.checkTOS(learnerId, authToken, language)
            .flatMap(ModelHelper.responseJsonObjectExtractor)
            .subscribeWith(object : DisposableHttpObserver<JSONObject>() {
                override fun onNext(response: JSONObject) {
                    // A missing "required" reads false.
                    val required = response.optBoolean(REQUIRED_KEY)
                    // A missing "version" reads -1, so tosEnabled becomes false.
                    val version = response.optInt(VERSION_KEY, NO_VERSION)
                    // Kept after every successful check, whether or not acceptance is required.
                    PreferencesUtils.set(LAST_TOS_VERSION_KEY, version)
                    if (required) {
                        PreferencesUtils.set(PreferencesUtils.Keys.CURRENT_TOS_VERSION, version)
                    } else {
                        // Removed when nothing is to be accepted, so TOSActivity can't find the
                        // version of an earlier check.
                        PreferencesUtils.remove(PreferencesUtils.Keys.CURRENT_TOS_VERSION)
                    }
                    LogUtils.d(TAG, "Terms of service version $version, acceptance required: $required")
                    success.execute(required, version)
                }

                override fun onHttpError(exception: HttpException) {
                    // The HTTP answer is null when the exception carries no response.
                    failure.execute(exception.response()?.raw(), exception.message(), exception)
                }

                override fun onOtherError(error: Throwable) {
                    // Throwables that aren't Exceptions are wrapped, so the callback always gets
                    // an Exception.
                    failure.execute(null, error.message, error as? Exception ?: Exception(error))
                }
            })
    }

    /** @return true when the platform has terms of service (the server reported a version) */
    @JvmStatic
    fun tosEnabled(): Boolean = PreferencesUtils.get(LAST_TOS_VERSION_KEY, NO_VERSION) > 0

    /** Shows the terms of service; with the accept button, they are to be accepted (login) */
    @JvmStatic
    fun showNativeTos(context: Context, showAcceptButton: Boolean) {
        val intent = TOSActivity.getIntent(context, showAcceptButton)
        // Starting an activity from a context that isn't an Activity needs a new task.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
