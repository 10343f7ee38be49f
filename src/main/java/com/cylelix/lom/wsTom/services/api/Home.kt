/*
 * Fetches home sections and featured communications for the current learner from a web service and
 * stores them in Realm. Each kind has two variants. The Rx variant runs in a transaction callback
 * from RealmRxHelper, parses the response "list" and posts a HomeUpdatedEvent. The blocking
 * variant runs the same injection inside its own Realm transaction. Every request sends the
 * learner uid only when login is required, and updateService must run before any of them because
 * service is lateinit. Sections are replaced wholesale, while featured communications are merged
 * with the stored ones so that the featured flag follows the latest list.
 */
package com.cylelix.lom.wsTom.services.api

import com.cylelix.framework.utils.CollectionUtils
import com.cylelix.framework.utils.JSONUtils
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.Communication
import com.cylelix.lom.data.model.impl.HomeSection
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.types.WallItemType
import com.cylelix.lom.events.HomeUpdatedEvent
import com.cylelix.lom.utils.LoginManager
import com.cylelix.lom.wsTom.RetrofitProvider
import com.cylelix.lom.wsTom.services.retrofit.HomeWS
import com.cylelix.lom.wsTom.tools.RealmRxHelper
import io.reactivex.rxjava3.core.Observable
import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults
import android.util.Log
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object Home {

    /**
     * Assigned only by updateService; any request made before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var service: HomeWS

    private val TAG = Home::class.java.simpleName

    fun refreshFeaturedCommunications(): Observable<JSONObject> {
        // When the login manager does not require login, the request is sent with a null learner
        // id.
        val learnerId: String? = if (LoginManager.sharedInstance().loginRequired()) {
            Learner.currentLearner().uid
        } else {
            null
        }

        // doOnError only logs, so the error still reaches the subscriber.
        val communicationsObservable = service.refreshFeatured(learnerId)
            .doOnError {
                LogUtils.e("RefreshFeatured WS ERROR : ${it.localizedMessage}")
            }
            .compose(RealmRxHelper.consumeResponseToJsonObject(object : RealmRxHelper.TransactionForResponse<JSONObject>() {
                // A missing "list" key raises JSONException and a non-array value raises
                // ClassCastException. Both are caught and logged, so in those cases nothing is
                // injected and no event is posted.
                override fun execute(realm: Realm, data: JSONObject) {
                    try {
                        val communications = JSONUtils.jsonArrayToList(
                            data["list"] as JSONArray
                        )


                        this@Home.injectFeaturedMessages(
                            communications,
                            realm
                        )

                        // Posted only after injection returns normally, so listeners read the
                        // updated featured flags.
                        EventBus.getDefault().post(HomeUpdatedEvent())
                    } catch (ce: ClassCastException) {
                        Log.d("Featured ws", "error on inserting $ce")
                    } catch (e: JSONException) {
                        Log.d("Featured ws", "error on inserting $e")
                    }


                }
            }))

        return communicationsObservable
    }

    /**
     * Retrieves synchronously featured communications using [service].
     * @param realm The realm in which you want data persisted
     */
    fun refreshFeaturedSynchronous(realm: Realm) {

        val learnerId: String? = if (LoginManager.sharedInstance().loginRequired()) {
            Learner.currentLearner().uid
        } else {
            null
        }

        val communicationsService = service.refreshFeaturedSynchronous(learnerId)

        try {
            // execute() performs the call on the calling thread and waits for it. body() is null
            // for an unsuccessful response, and in that case nothing is stored.
            val result = communicationsService.execute().body()

            // getJSONObject throws JSONException when "response" is absent, and that ends up in
            // the catch below.
            val communicationsData = result?.getJSONObject("response")
            if (communicationsData != null) {
                realm.executeTransaction {
                    this.injectFeaturedMessages(
                        JSONUtils.jsonArrayToList(
                            communicationsData["list"] as JSONArray
                        ),
                        realm
                    )
                }
            }

        } catch (e: Exception) {
            // Any failure ends here, whether from the network, JSON keys, casts or Realm. A
            // transaction still open on this realm is cancelled so that no partial write stays
            // pending.
            if (realm.isInTransaction) {
                realm.cancelTransaction()
            }
            LogUtils.e(
                TAG,
                "Error while retrieving home sections synchronously: ${e.message}"
            )
        }
    }

    /**
     * Same flow as refreshFeaturedCommunications, but the list is stored as home sections.
     */
    fun refreshPlugins(): Observable<JSONObject> {
        val learnerId: String? = if (LoginManager.sharedInstance().loginRequired()) {
            Learner.currentLearner().uid
        } else {
            null
        }

        val sectionsObservable = service.refreshPlugins(learnerId)
            .doOnError {
                LogUtils.e("RefreshPlugins WS ERROR : ${it.localizedMessage}")
            }
            .compose(RealmRxHelper.consumeResponseToJsonObject(object : RealmRxHelper.TransactionForResponse<JSONObject>() {
                override fun execute(realm: Realm, data: JSONObject) {
                    try {
                        val sections = JSONUtils.jsonArrayToList(
                            data["list"] as JSONArray
                        )


                        // Replaces every stored section with the received ones, in list order.
                        this@Home.injectSections(
                            sections,
                            realm
                        )

                        EventBus.getDefault().post(HomeUpdatedEvent())
                    } catch (ce: ClassCastException) {
                        Log.d("Plugins ws", "error on inserting $ce")
                    } catch (e: JSONException)
                    {
                        Log.d("Plugins ws", "error on inserting $e")
                    }
                }
            }))

        return sectionsObservable
    }

    /**
     * Retrieves synchronously home sections using [service].
     * @param realm The realm in which you want data persisted
     */
    fun refreshPluginsSynchronous(realm: Realm) {

        // Blocking counterpart of refreshPlugins, with the same error handling as
        // refreshFeaturedSynchronous.
        val learnerId: String? = if (LoginManager.sharedInstance().loginRequired()) {
            Learner.currentLearner().uid
        } else {
            null
        }

        val pluginsService = service.refreshPluginsSynchronous(learnerId)

        try {
            val result = pluginsService.execute().body()

            val pluginsData = result?.getJSONObject("response")
            if (pluginsData != null) {
                realm.executeTransaction {
                    this.injectSections(
                        JSONUtils.jsonArrayToList(
                            pluginsData["list"] as JSONArray
                        ),
                        realm
                    )
                }
            }

        } catch (e: Exception) {
            if (realm.isInTransaction) {
                realm.cancelTransaction()
            }
            LogUtils.e(
                TAG,
                "Error while retrieving home sections synchronously: ${e.message}"
            )
        }
    }


    /**
     * Must run inside a write transaction, since it deletes and inserts entities. Every stored
     * HomeSection is removed first, then one is created per map, with its list index as position:
     * the first map gets 0 and the third gets 2. A null list gets past the removal and then throws
     * at the cast to a non-null List.
     */
    internal fun injectSections(sections: List<*>?, realm: Realm) {
        HomeSection.removeAllHomeSections(realm)

        var i = 0
        (sections as List<Map<String, Any>>).forEach { sectionMap ->
            val section: HomeSection = EntitiesFactory.insertNewEntity<HomeSection>("HomeSection", realm)
            section.apply {
                this.configureWithMap(sectionMap, realm)
                this.position = i
            }
            i++
        }
    }

    /**
     * Merges the received featured maps into Realm by matching each id against stored uids. A
     * communication that is already featured is reconfigured and kept. One that is stored but not
     * featured is reconfigured and flagged. An id with no stored communication creates a new
     * flagged entity. Anything featured before but absent now is unflagged. Example: stored
     * featured {A, B}, received {B, C} with C stored unfeatured: B is updated, C becomes featured,
     * A loses the flag.
     */
    internal fun injectFeaturedMessages(featuredMessages: List<*>?, realm: Realm) {
        val storedFeaturedMessagesObjects = Communication.featuredCommunications(realm)
        val storedFeaturedMessages: List<Communication?> =
            EntitiesFactory.entitiesForRealmObjects(
                storedFeaturedMessagesObjects as RealmResults<RealmObject>
            ) as List<Communication?>

        // An empty or null list only clears the flag on every currently featured communication.
        if (CollectionUtils.isEmpty(featuredMessages)) {
            storedFeaturedMessages.forEach {
                it!!.apply {
                    this.featured = false
                }
            }
            return
        }

        // Index of currently featured communications by uid; entries left here at the end are the
        // ones to unflag.
        val storedMessagesMap: MutableMap<String, Communication?> =
            HashMap<String, Communication?>()
        storedFeaturedMessages.forEach {
            it!!.apply {
                storedMessagesMap[this.uid] = this
            }
        }

        // Keys are compared with Communication uids below, so each received "id" must match a uid.
        val messagesDataMap: Map<*, *> =
            CollectionUtils.listToMapUsingKey("id", featuredMessages as List<Map<String, Any>>)
        val messageIds = ArrayList<String>()
        messagesDataMap.keys.forEach { k -> messageIds.add(k.toString()) }

        // Indexed by uid just after, so an id not found here falls through to the creation branch.
        val communications: List<Communication?> =
            EntitiesFactory.entitiesForUIDs("Communication", messageIds, realm) as List<Communication?>

        val communicationsMap: MutableMap<String, Communication?> =
            java.util.HashMap<String, Communication?>()
        communications.forEach {
            it!!.apply {
                communicationsMap[this.uid] = this
            }
        }

        messagesDataMap.keys.forEach { k ->
            val communication = messagesDataMap[k] as Map<String, Any>?
            val communicationToFeature = storedMessagesMap[k]
            // Removing it from storedMessagesMap keeps it out of the final pass that clears the
            // flag.
            if (communicationToFeature != null) {
                communicationToFeature.configureWithMap(communication, realm)
                storedMessagesMap.remove(k)
            } else {
                // Stored but not featured before this response: updated from the map and then
                // flagged.
                val communicationToUpdate = communicationsMap[k]
                if (communicationToUpdate != null) {
                    communicationToUpdate.configureWithMap(communication, realm)
                    communicationsMap[k]?.featured = true
                } else {
                    val unknownCommunicationFeatured =
                        EntitiesFactory.insertNewEntity<Communication>("Communication", realm)
                    unknownCommunicationFeatured.configureWithMap(communication, realm)
                    unknownCommunicationFeatured.featured = true
                    // A new communication whose type resolves to UNKNOWN is deleted right after
                    // creation, so it is not kept.
                    if (unknownCommunicationFeatured.communicationType() == WallItemType.UNKNOWN) {
                        unknownCommunicationFeatured.delete()
                    }
                }

            }
        }

        // Remove from featured mark communications that are left on storedMessagesMap
        val leftoverCommunications = storedMessagesMap.values
        // These were featured before but are missing from the received list.
        leftoverCommunications.forEach {
            it!!.featured = false
        }

    }

    /**
     * Must be called before any request method, because every request reads service.
     */
    fun updateService() {
        service = RetrofitProvider.create(HomeWS::class.java)
    }
}
