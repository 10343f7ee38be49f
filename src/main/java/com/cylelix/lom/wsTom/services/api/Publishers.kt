/*
 * Fetches the learner's publishers and writes them to the database, and forwards publisher contact
 * forms to the server. getPublishers passes the answer through a RealmRxHelper transformer, whose
 * transaction hands the "publishers" array to injectPublishers. injectPublishers makes the stored
 * publishers match the server's list: it updates those it finds by uid, creates the new ones and
 * deletes the rest. updateService must have run before any call, because it sets the service.
 */
package com.cylelix.lom.wsTom.services.api

import android.text.TextUtils
import com.cylelix.framework.utils.JSONUtils
import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.Publisher
import com.cylelix.lom.data.model.realm.RealmPublisher
import com.cylelix.lom.wsTom.RetrofitProvider
import com.cylelix.lom.wsTom.services.retrofit.PublishersWS
import com.cylelix.lom.wsTom.tools.ModelHelper
import com.cylelix.lom.wsTom.tools.RealmRxHelper
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.realm.Realm
import org.json.JSONArray
import org.json.JSONObject

object Publishers : RetrofitService {

    /**
     * This is lateinit, so calling getPublishers or contactPublisher before updateService throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var service: PublishersWS

    private const val PUBLISHERS_KEY = "publishers"
    private const val ID_KEY = "id"

    /**
     * Refreshes the publishers of the trainings (stored before the trainings, which point to them).
     * @return the data of the answer
     */
    @JvmStatic
    fun getPublishers(): Observable<JSONObject> =
        service.getPublishers(ModelHelper.getLearnerId())
            .compose(RealmRxHelper.consumeResponseToJsonObject(object : RealmRxHelper.TransactionForResponse<JSONObject>() {
                override fun execute(realm: Realm, data: JSONObject) {
                    // optJSONArray returns null when the answer has no "publishers" array, and in
                    // that case injectPublishers returns before changing anything.
                    injectPublishers(data.optJSONArray(PUBLISHERS_KEY), realm)
                }
            }))

    /**
     * Sends the contact form of a publisher ("name", "company", "email", "phone", "message", "publisherId",
     * "trainingId", "authorizeContact").
     */
    @JvmStatic
    fun contactPublisher(form: JSONObject): Completable = service.contactPublisher(form)

    private fun injectPublishers(publishersData: JSONArray?, realm: Realm) {
        // Returning here also skips the deletion step, so an answer without the array never
        // empties the stored publishers.
        if (publishersData == null) {
            return
        }
        @Suppress("UNCHECKED_CAST")
        val localPublishers = EntitiesFactory.entitiesForRealmObjects(realm.where(RealmPublisher::class.java).findAll()) as List<Publisher>
        // Every stored publisher starts as a deletion candidate keyed by uid; each one the server
        // lists is taken out of the map below. For example, with A, B and C stored and the server
        // listing B and D, B is updated, D is created, and A and C are deleted.
        val toDelete = localPublishers.associateByTo(HashMap()) { it.uid }

        for (i in 0 until publishersData.length()) {
            val publisherData = publishersData.optJSONObject(i) ?: continue
            val map = JSONUtils.jsonObjectToMap(publisherData)
            val uid = ValuesUtils.stringFromObject(map[ID_KEY])
            // Entries without an id are skipped and create nothing.
            if (TextUtils.isEmpty(uid)) {
                continue
            }
            // If the uid is no longer in the map, for example when the same id is listed twice,
            // the lookup falls back to entityForUID, and a new entity is inserted only when that
            // also gives null.
            val publisher: Publisher = toDelete.remove(uid)
                ?: EntitiesFactory.entityForUID<Publisher>("Publisher", uid, realm)
                ?: EntitiesFactory.insertNewEntity<Publisher>("Publisher", realm)
            publisher.configureWithMap(map, realm)
        }

        // Publishers the server no longer knows
        toDelete.values.forEach { it.delete() }
    }

    override fun updateService() {
        service = RetrofitProvider.create(PublishersWS::class.java)
    }
}
