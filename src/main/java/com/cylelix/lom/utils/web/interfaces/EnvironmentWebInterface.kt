/*
 * Exposes a training's placeholder values to page scripts. get resolves one key and wraps the
 * result as a value entry, while getAll returns every placeholder as one JSON object, both escaped
 * for JavaScript by StringUtils. Both load the Training on first use and keep it for later calls.
 */
package com.cylelix.lom.utils.web.interfaces

import android.webkit.JavascriptInterface
import com.cylelix.framework.utils.JSONUtils
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.utils.StringUtils
import io.realm.Realm

class EnvironmentWebInterface(private val trainingID: String?) : BaseWebInterface() {

    /**
     * Stays null when the lookup finds no training, so every later call runs the lookup again.
     */
    private var training: Training? = null

    @JavascriptInterface
    operator fun get(jsonMessage: String): String {
        val key = getStringFromInputJSON("key", jsonMessage)

        if (training == null) {
            val realm = Realm.getInstance(RealmManager.defaultRealmConfiguration())
            training = EntitiesFactory.entityForUID<Training>("Training", trainingID, realm)
        }

        val resultMap = HashMap<String, Any?>()
        // The key read from the incoming JSON is resolved against the cached training, and the
        // second argument is passed as null.
        resultMap["value"] = StringUtils.valueForPlaceholder(key, null, training, StringUtils.EscapingMethod.JSEscaping)

        LogUtils.w(TAG, "get : $jsonMessage / Return : ${JSONUtils.javaMapToJSONObject(resultMap)}")

        return JSONUtils.javaMapToJSONObject(resultMap).toString()
    }

    @JavascriptInterface
    fun getAll(): String {
        if (training == null) {
            val realm = Realm.getInstance(RealmManager.defaultRealmConfiguration())
            training = EntitiesFactory.entityForUID<Training>("Training", trainingID, realm)
        }

        // Returns the full placeholder map at once, so the page needs no separate get call per
        // key.
        val environmentVariables = StringUtils.allPlaceholdersValuesForTraining(training, StringUtils.EscapingMethod.JSEscaping)

        return JSONUtils.javaMapToJSONObject(environmentVariables).toString()
    }

    companion object {
        private val TAG = EnvironmentWebInterface::class.java.simpleName
    }

}
