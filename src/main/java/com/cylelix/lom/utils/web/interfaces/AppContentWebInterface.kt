/*
 * Exposes the learner's trainings to JavaScript in a web view as JSON strings: a list through
 * getTrainings, one training by ID through getTraining. Each call opens its own Realm instance and
 * closes it with use, including on the early return for an unknown ID. Failures are logged and
 * answered with an empty array or an empty object, so the page still gets JSON.
 */
package com.cylelix.lom.utils.web.interfaces

import android.webkit.JavascriptInterface
import com.cylelix.framework.utils.JSONUtils
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.realm.RealmManager
import io.realm.Realm
import org.json.JSONArray

/**
 * Gives a web content the contents of the application: the trainings of the learner (see Training.convertToMap:
 * their images are served by the local server of the web view).
 */
class AppContentWebInterface : BaseWebInterface() {

    @JavascriptInterface
    fun getTrainings(): String {
        return try {
            Realm.getInstance(RealmManager.defaultRealmConfiguration()).use { realm ->
                val trainings = Training.availableTrainings(realm).map { it.convertToMap() }
                JSONUtils.javaListToJSONArray(trainings).toString()
            }
        } catch (exception: Exception) {
            LogUtils.e(TAG, "Cannot list the trainings", exception)
            JSONArray().toString()
        }
    }

    @JavascriptInterface
    fun getTraining(jsonMessage: String): String {
        // The ID is read from the "trainingId" field of the JSON message the page passes.
        val trainingID = getStringFromInputJSON(TRAINING_ID_KEY, jsonMessage)
        return try {
            Realm.getInstance(RealmManager.defaultRealmConfiguration()).use { realm ->
                val training = EntitiesFactory.entityForUID<Training>("Training", trainingID, realm) ?: return "{}"
                JSONUtils.javaMapToJSONObject(training.convertToMap()).toString()
            }
        } catch (exception: Exception) {
            LogUtils.e(TAG, "Cannot read the training $trainingID", exception)
            "{}"
        }
    }

    companion object {
        private val TAG = AppContentWebInterface::class.java.simpleName

        private const val TRAINING_ID_KEY = "trainingId"
    }
}
