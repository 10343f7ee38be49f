/*
 * Refreshes the current learner's profile from the server, optionally limited to one training, and
 * writes it to the database. refresh builds the call from the learner uid and hands the answer to
 * a RealmRxHelper transaction. In that transaction, injectProfile applies the answer's attributes
 * to the learner and then updates the badges it lists. When the learner has no uid, refresh skips
 * the server call and emits an empty object.
 */
package com.cylelix.lom.wsTom.services.api

import android.text.TextUtils
import com.cylelix.framework.utils.JSONUtils
import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.Badge
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.wsTom.RetrofitProvider
import com.cylelix.lom.wsTom.services.retrofit.UserProfileWS
import com.cylelix.lom.wsTom.tools.ModelHelper
import com.cylelix.lom.wsTom.tools.RealmRxHelper
import io.reactivex.rxjava3.core.Observable
import io.realm.Realm
import org.json.JSONObject

object UserProfile : RetrofitService {

    private lateinit var service: UserProfileWS

    private const val BADGES_KEY = "badges"
    private const val BADGE_ID_KEY = "id"
    private const val BADGE_UNLOCKED_KEY = "unlocked"

    /**
     * Refreshes the profile of the current learner from the server: its attributes and the badges it won
     * (those of the training only, when one is given).
     * @return the data of the answer; an empty object, without call, when the learner has no uid yet
     */
    @JvmStatic
    fun refresh(training: Training?): Observable<JSONObject> {
        val learnerId = ModelHelper.getLearnerId()
        if (TextUtils.isEmpty(learnerId)) {
            // This returns an empty object without calling the server, so callers still receive
            // one emission.
            return Observable.just(JSONObject())
        }
        // When no training is given, a null training uid is passed to the service.
        return service.profile(learnerId!!, training?.uid)
            .compose(RealmRxHelper.consumeResponseToJsonObject(object : RealmRxHelper.TransactionForResponse<JSONObject>() {
                override fun execute(realm: Realm, data: JSONObject) {
                    injectProfile(data, realm)
                }
            }))
    }

    private fun injectProfile(data: JSONObject, realm: Realm) {
        val learner = Learner.currentLearner(realm)
        // The map is copied into a mutable HashMap so that "badges" can be taken out first, which
        // keeps the badge list from reaching the learner's configureWithMap.
        val values = HashMap<String, Any>(JSONUtils.jsonObjectToMap(data))
        val badgesData = values.remove(BADGES_KEY)
        learner.configureWithMap(values, realm)

        (badgesData as? List<*>)?.forEach { badgeData ->
            // {"id", "unlocked"}, or the id of a won badge
            val badgeId: String?
            val unlocked: Boolean
            // A badge entry is either a map with "id" and "unlocked" or a bare id.
            if (badgeData is Map<*, *>) {
                badgeId = ValuesUtils.stringFromObject(badgeData[BADGE_ID_KEY])
                // If "unlocked" is missing, the badge counts as unlocked.
                unlocked = ValuesUtils.booleanFromObject(badgeData[BADGE_UNLOCKED_KEY], true)
            } else {
                badgeId = ValuesUtils.stringFromObject(badgeData)
                unlocked = true
            }
            if (TextUtils.isEmpty(badgeId)) {
                return@forEach
            }
            // Badges not already in the database are skipped, not created.
            val badge = EntitiesFactory.entityForUID<Badge>("Badge", badgeId, realm) ?: return@forEach
            badge.setUnlocked(unlocked)
            // An unlocked badge is linked to the learner and a locked one is unlinked. For
            // example, {"id":"b1","unlocked":false} locks b1 and clears its learner, while "b2"
            // unlocks b2 and links it to the learner.
            badge.setLearner(if (unlocked) learner else null)
        }
    }

    override fun updateService() {
        service = RetrofitProvider.create(UserProfileWS::class.java)
    }
}
