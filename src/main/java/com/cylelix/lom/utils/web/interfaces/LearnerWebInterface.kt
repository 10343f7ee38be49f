/*
 * Gives page scripts the current learner's profile as a JSON string, and returns an empty object
 * when there is no learner or when the lookup or conversion throws.
 */
package com.cylelix.lom.utils.web.interfaces

import android.webkit.JavascriptInterface
import com.cylelix.framework.utils.JSONUtils
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.realm.RealmManager
import io.realm.Realm

class LearnerWebInterface : BaseWebInterface() {

    @JavascriptInterface
    fun getProfile(): String {
        return try {
            // use closes the realm on both the normal path and the early empty-object return.
            Realm.getInstance(RealmManager.defaultRealmConfiguration()).use { realm ->
                val learner = Learner.currentLearner(realm) ?: return "{}"
                JSONUtils.javaMapToJSONObject(learner.convertToMap(realm)).toString()
            }
        } catch (exception: Exception) {
            "{}"
        }
    }
}
