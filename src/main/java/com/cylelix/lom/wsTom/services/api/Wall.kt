/*
 * Loads wall communications from the server into the database, either a page of the wall or of the
 * learner's bookmarks, or one communication. Each page answer goes through a RealmRxHelper
 * transaction. There, injectCommunications creates or updates entries by id and drops those of
 * unknown type, then marks them as bookmarked when needed. The first page also reconciles what is
 * already stored. like, unlike, share, bookmark and unbookmark only forward to the service and
 * change nothing in the database.
 */
package com.cylelix.lom.wsTom.services.api

import android.text.TextUtils
import com.cylelix.framework.utils.JSONUtils
import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.definition.AbstractCommunication
import com.cylelix.lom.data.model.impl.Communication
import com.cylelix.lom.data.model.realm.RealmCommunication
import com.cylelix.lom.data.types.WallItemType
import com.cylelix.lom.wsTom.RetrofitProvider
import com.cylelix.lom.wsTom.services.retrofit.WallWS
import com.cylelix.lom.wsTom.tools.ModelHelper
import com.cylelix.lom.wsTom.tools.RealmRxHelper
import io.reactivex.rxjava3.core.Observable
import io.realm.Realm
import org.json.JSONArray
import org.json.JSONObject

object Wall : RetrofitService {

    /**
     * This is lateinit and is set by updateService, so every call needs updateService to have run
     * first.
     */
    private lateinit var service: WallWS

    private const val COMMUNICATIONS_KEY = "communications"
    private const val ID_KEY = "id"
    private const val FIRST_PAGE = 1

    /**
     * Loads a page of the wall (or of the learner's bookmarks) into the database. The first page replaces
     * what the database held: the communications it no longer lists are removed from the wall (unmarked
     * from the bookmarks).
     * @param page 1-based page (0 is the first page too)
     * @return the data of the answer ("page", "pagecount", "count", "communications")
     */
    @JvmStatic
    fun getCommunications(page: Int, perPage: Int, bookmarks: Boolean): Observable<JSONObject> =
        service.getCommunications(page, perPage, bookmarks, ModelHelper.getLearnerId())
            .compose(RealmRxHelper.consumeResponseToJsonObject(object : RealmRxHelper.TransactionForResponse<JSONObject>() {
                override fun execute(realm: Realm, data: JSONObject) {
                    // When the answer has no "communications" array, this gives an empty list.
                    val communications = injectCommunications(data.optJSONArray(COMMUNICATIONS_KEY), realm)
                    if (bookmarks) {
                        // On the bookmarks listing, every communication returned is flagged as a
                        // favorite, because the answer itself may not carry that flag.
                        communications.forEach { it.isFavorite = true }
                    }
                    // Any page up to 1, including 0 or a negative number, is treated as the first
                    // page. Later pages only add or update and never remove anything.
                    if (page <= FIRST_PAGE) {
                        removeUnlistedCommunications(communications, bookmarks, realm)
                    }
                }
            }))

    /**
     * Loads one communication into the database.
     * @return the data of the answer (the communication)
     */
    @JvmStatic
    fun refreshCommunication(communicationId: String): Observable<JSONObject> =
        service.getCommunication(communicationId, ModelHelper.getLearnerId())
            .compose(updateCommunicationTransformer())

    /**
     * Returns the server's answer as is, and the stored communication keeps its old state until it
     * is refreshed.
     */
    @JvmStatic
    fun like(communicationId: String): Observable<JSONObject> =
        service.like(communicationId, ModelHelper.getLearnerId())

    @JvmStatic
    fun unlike(communicationId: String): Observable<JSONObject> =
        service.unlike(communicationId, ModelHelper.getLearnerId())

    @JvmStatic
    fun share(communicationId: String): Observable<JSONObject> =
        service.share(communicationId, ModelHelper.getLearnerId())

    @JvmStatic
    fun bookmark(communicationId: String): Observable<JSONObject> =
        service.bookmark(communicationId, ModelHelper.getLearnerId())

    @JvmStatic
    fun unbookmark(communicationId: String): Observable<JSONObject> =
        service.unbookmark(communicationId, ModelHelper.getLearnerId())

    // region Inject

    private fun updateCommunicationTransformer() =
        RealmRxHelper.consumeResponseToJsonObject(object : RealmRxHelper.TransactionForResponse<JSONObject>() {
            override fun execute(realm: Realm, data: JSONObject) {
                // The result is ignored: a communication of unknown type has already been deleted,
                // and one without an id was never stored.
                injectCommunication(data, realm)
            }
        })

    /**
     * Creates or updates the communications of the list (unknown types are left out).
     * @return the communications stored
     */
    internal fun injectCommunications(communicationsData: JSONArray?, realm: Realm): List<Communication> {
        // The list is empty when the array is missing, and then nothing is stored.
        val communications = ArrayList<Communication>()
        if (communicationsData == null) {
            return communications
        }
        for (i in 0 until communicationsData.length()) {
            val communicationData = communicationsData.optJSONObject(i) ?: continue
            // Entries that are not JSON objects, that have no id or that have an unknown type are
            // not added to the result.
            injectCommunication(communicationData, realm)?.let { communications.add(it) }
        }
        return communications
    }

    private fun injectCommunication(communicationData: JSONObject, realm: Realm): Communication? {
        val map = JSONUtils.jsonObjectToMap(communicationData)
        val uid = ValuesUtils.stringFromObject(map[ID_KEY])
        if (TextUtils.isEmpty(uid)) {
            // Without an id nothing is created, and the caller gets null.
            return null
        }
        // An existing communication with this uid is reused; otherwise a new one is inserted.
        val communication = EntitiesFactory.entityForUID<Communication>("Communication", uid, realm)
            ?: EntitiesFactory.insertNewEntity<Communication>("Communication", realm)
        communication.configureWithMap(map, realm)
        // The type is known only after configureWithMap, so an unknown type deletes the entity
        // that was just configured, whether it was created here or was stored before.
        if (communication.communicationType() == WallItemType.UNKNOWN) {
            communication.delete()
            return null
        }
        return communication
    }

    private fun removeUnlistedCommunications(listed: List<Communication>, bookmarks: Boolean, realm: Realm) {
        // The uids of the communications on the first page decide what is kept.
        val listedIds = listed.mapTo(HashSet()) { it.uid }
        val query = realm.where(RealmCommunication::class.java)
        // In bookmark mode every stored favorite is checked. In wall mode only non-featured
        // communications are checked, so featured ones are never removed here.
        val stored = if (bookmarks) {
            query.equalTo(AbstractCommunication.FAVORITE_ATTRIBUTE, true).findAll()
        } else {
            query.equalTo(AbstractCommunication.FEATURED_ATTRIBUTE, false).findAll()
        }
        @Suppress("UNCHECKED_CAST")
        val unlisted = (EntitiesFactory.entitiesForRealmObjects(stored) as List<Communication>).filter { it.uid !in listedIds }
        unlisted.forEach {
            if (bookmarks) {
                it.isFavorite = false
            } else {
                // Unlisted bookmarks are only unmarked and stay in the database, while unlisted
                // wall items are deleted. For example, with non-featured X, Y and Z stored and
                // page 1 listing only Y, X and Z are deleted even if a later page would list them.
                it.delete()
            }
        }
    }

    // endregion

    override fun updateService() {
        // This rebuilds the service from the current RetrofitProvider so that later calls go to
        // the current server.
        service = RetrofitProvider.create(WallWS::class.java)
    }
}
