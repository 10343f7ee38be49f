package com.cylelix.lom.data

import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.Session
import com.cylelix.lom.data.model.realm.RealmSession
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.events.SessionDataUploadedEvent
import com.cylelix.lom.wsTom.services.api.Sessions
import com.cylelix.lom.wsTom.tools.DisposableHttpObserver
import com.cylelix.lom.wsTom.tools.ModelHelper
import io.reactivex.rxjava3.disposables.Disposable
import io.realm.Realm
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import retrofit2.HttpException

/**
 * The sessions: the results of the activities played, stored in the database and sent to the server
 * (Sessions.uploadSessions). A session is sent once it "can be uploaded": the sessions of the sandbox
 * trainings never are, those of the live activities wait for the live session sync (LiveSessionUtils),
 * the others are sent as soon as they are saved. The server's copy made, the session is deleted.
 * Each upload ends with a [SessionDataUploadedEvent].
 */
object SessionDataManager {

    private val TAG = SessionDataManager::class.java.simpleName

    /**
     * Not null while an upload runs, so there is at most one upload at a time.
     */
    private var uploadDisposable: Disposable? = null
    /**
     * Records that an upload was asked for during the running one. Any number of requests leads to
     * a single follow-up upload.
     */
    private var uploadRequested = false

    // region Sessions

    /**
     * Saves a new session of the learner, configured by the block (in the same transaction).
     * @param sandbox the session belongs to a sandbox training: it is kept on the device only
     * @param uploadInBackground the session is sent now (false: it waits, see LiveSessionUtils.syncLiveSession)
     * @return the session saved
     */
    fun insertSessionData(sandbox: Boolean, uploadInBackground: Boolean, block: ActivitiesTracker.SessionBlock?): Session? {
        val realm = RealmManager.getDefaultRealm()
        var session: Session? = null
        // The session is kept from inside the transaction so it can be returned after the commit.
        val insertion = Realm.Transaction { transactionRealm ->
            val newSession = EntitiesFactory.insertNewEntity<Session>(Session.ENTITY_NAME, transactionRealm)
            block?.configureSession(newSession)
            // Sandbox wins over uploadInBackground. When both are false, the flag is left as the
            // block or the entity set it.
            if (sandbox) {
                newSession.isCanBeUploaded = false
            } else if (uploadInBackground) {
                newSession.isCanBeUploaded = true
            }
            session = newSession
        }
        // Joins the caller's open transaction, because Realm throws on a nested
        // executeTransaction.
        if (realm.isInTransaction) {
            insertion.execute(realm)
        } else {
            realm.executeTransaction(insertion)
        }

        // Sent after the transaction, so the pending query sees the new session.
        if (session?.isCanBeUploaded == true) {
            uploadData()
        }
        return session
    }

    /** @return true when sessions wait to be sent */
    fun hasPendingSessions(): Boolean {
        return pendingSessionsQuery(RealmManager.getDefaultRealm()).count() > 0
    }

    private fun pendingSessionsQuery(realm: Realm) =
        realm.where(RealmSession::class.java).equalTo(Session.CAN_BE_UPLOADED_ATTRIBUTE, true)

    // endregion

    // region Upload

    /** Sends the sessions that wait (after the running upload, when there is one) */
    fun uploadData() {
        if (uploadDisposable != null) {
            uploadRequested = true
            return
        }
        val realm = RealmManager.getDefaultRealm()
        @Suppress("UNCHECKED_CAST")
        val sessions = EntitiesFactory.entitiesForRealmObjects(pendingSessionsQuery(realm).findAll()) as List<Session>
        // With nothing pending, no request is made and no SessionDataUploadedEvent is posted.
        if (sessions.isEmpty()) {
            return
        }
        // The uids are taken before the request, so sessions saved during the upload are never
        // deleted by its response.
        val sentUids = sessions.map { it.uid }
        val sessionsData = sessions.map { it.convertToMap() as Map<String, Any?> }
        LogUtils.d(TAG, "Uploading ${sessions.size} session(s)")

        uploadDisposable = Sessions.uploadSessions(sessionsData)
            .flatMap(ModelHelper.responseJsonObjectExtractor)
            .subscribeWith(object : DisposableHttpObserver<JSONObject>() {
                override fun onNext(response: JSONObject) {
                    // These are the uids the server says it stored. Without that key, every
                    // session sent counts as stored. Sessions sent but not listed stay pending for
                    // the next upload.
                    val storedUids = response.optJSONArray(SESSIONS_KEY)?.let { array ->
                        (0 until array.length()).map { array.optString(it) }
                    } ?: sentUids
                    deleteSessions(sentUids.filter { it in storedUids })
                    uploadEnded(true)
                }

                override fun onHttpError(exception: HttpException) {
                    LogUtils.e(TAG, "Sessions upload refused: HTTP ${exception.code()}")
                    // After a failure the sessions stay in the database for the next upload.
                    uploadEnded(false)
                }

                override fun onOtherError(error: Throwable) {
                    LogUtils.e(TAG, "Sessions upload failed: ${error.message}")
                    uploadEnded(false)
                }
            })
    }

    private fun deleteSessions(uids: List<String>) {
        if (uids.isEmpty()) {
            return
        }
        val realm = RealmManager.getDefaultRealm()
        val deletion = Realm.Transaction { transactionRealm ->
            for (uid in uids) {
                EntitiesFactory.entityForUID<Session>(Session.ENTITY_NAME, uid, transactionRealm)?.delete()
            }
        }
        if (realm.isInTransaction) {
            deletion.execute(realm)
        } else {
            realm.executeTransaction(deletion)
        }
    }

    /**
     * Cleared first, so the follow-up uploadData call can start. After a failure the pending
     * request is dropped rather than retried at once.
     */
    private fun uploadEnded(success: Boolean) {
        uploadDisposable = null
        EventBus.getDefault().post(SessionDataUploadedEvent(success))
        if (uploadRequested) {
            uploadRequested = false
            if (success) {
                uploadData()
            }
        }
    }

    /** The server changed (instance): the running upload is dropped, the sessions wait for the next one */
    @JvmStatic
    fun resetConfiguration() {
        // Disposing drops the callbacks of the running upload. Its sessions stay pending.
        uploadDisposable?.dispose()
        uploadDisposable = null
        uploadRequested = false
    }

    // endregion

    private const val SESSIONS_KEY = "sessions"
}
