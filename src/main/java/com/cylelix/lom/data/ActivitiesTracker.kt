/*
 * Measures how long a learner spends on activities and turns each measured span into a saved
 * Session. Callers start, pause, resume, stop or cancel tracking under a string ID, and the
 * running TrackingData objects live in an in-memory map under that ID. Stopping picks an insert
 * helper by tracking type. Each helper hands SessionDataManager.insertSessionData a SessionBlock
 * that fills in the session, ending with updateSessionMetadata, which merges device, app, training
 * and event data into session.data. initializeTracker must run first, because building metadata
 * reads the connectivity manager it sets.
 */
package com.cylelix.lom.data

import android.content.Context
import android.net.ConnectivityManager
import android.text.TextUtils
import com.cylelix.framework.platform.PlatformUtils
import com.cylelix.framework.utils.CollectionUtils
import com.cylelix.framework.utils.DateUtils
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.data.archive.ArchivableMap
import com.cylelix.lom.data.blockUtils.BlockInterface
import com.cylelix.lom.data.model.impl.Card
import com.cylelix.lom.data.model.impl.CardExercise
import com.cylelix.lom.data.model.impl.Communication
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.Session
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.utils.badges.BadgesManager
import com.cylelix.lom.utils.configuration.ConfigurationManager
import com.cylelix.lom.utils.messages.MessageDescriptionActivityUnlocked
import com.cylelix.lom.utils.messages.MessageQueue
import com.cylelix.lom.utils.preferences.PreferencesUtils
import io.realm.Realm
import java.util.Date

object ActivitiesTracker {

    /**
     * Tag for every log line written by this object, including the warning-level dumps.
     */
    private val TAG = "ActivitiesTracker"

    // Key of the file name in the session event data
    private val SESSION_EVENT_FILE_KEY = "file"

    /** Lets callers customize a session before it is saved */
    abstract class SessionBlock {
        /**
         * Called with the session being built; the insert helpers below call a caller's block from
         * inside their own block.
         */
        abstract fun configureSession(session: Session)
    }

    /**
     * Set only in initializeTracker; reading it earlier, as deviceConnectionType does, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var connectivityManager : ConnectivityManager

    /**
     * One entry per tracking ID; starting again with an ID already in use replaces the old entry
     * without stopping it.
     */
    private var trackingDataMap = HashMap<String, TrackingData>()
    /**
     * While true, pauses are ignored so playback time keeps counting; the next resumeTracking
     * clears it.
     */
    private var isPlayingMedia: Boolean = false

    fun initializeTracker(context: Context) {

        connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // Recalculate the learner's studiousness
        val learner = Learner.currentLearner()
        // Synchronous transaction, so studiousness is refreshed before this method returns, unlike
        // the async refreshes in startTracking and resumeTracking.
        RealmManager.getDefaultRealm().executeTransaction(object : Realm.Transaction {
            override fun execute(realm: Realm) {
                learner.refreshLearnerStudiousness(realm)
            }
        })

        isPlayingMedia = false
    }

    fun setIsPlayingMedia(isPlayingMedia: Boolean) {
        this.isPlayingMedia = isPlayingMedia
    }

    fun startTracking(trackingID: String, type: TrackingData.Type, data: Any?){
        val trackingData = TrackingData(trackingID, type, data)
        trackingData.start()
        // A later call with the same trackingID overwrites this entry.
        trackingDataMap.put(trackingID, trackingData)

        // Async, so the refresh may finish after startTracking has returned.
        RealmManager.getDefaultRealm().executeTransactionAsync(Realm.Transaction { realm ->
            Learner.currentLearner().refreshLearnerStudiousness(realm)
        })

        dumpTrackingData()
    }

    fun pauseTracking(trackingID: String){

        // The pause is skipped entirely, so the entry keeps running through the media playback.
        if(isPlayingMedia){
            LogUtils.w(TAG, "Pausing while media is being played: tracking is still in progress")
        } else {
            trackingDataMap[trackingID]?.pause()
        }

        dumpTrackingData()
    }

    fun resumeTracking(trackingID: String){

        if(isPlayingMedia){
            LogUtils.w(TAG, "Resuming after media has being played: tracking is still in progress")
            // This resume only clears the flag; the entry was never paused, so there is nothing to
            // resume.
            isPlayingMedia = false
        } else {
            // An unknown ID is ignored; the async refresh runs only when an entry was actually
            // resumed.
            trackingDataMap[trackingID]?.let {
                it.resume()
                RealmManager.getDefaultRealm().executeTransactionAsync(Realm.Transaction { realm ->
                    Learner.currentLearner().refreshLearnerStudiousness(realm)
                })
            }
        }

        dumpTrackingData()
    }

    fun stopTracking(trackingID: String, uploadInBackground: Boolean, block: SessionBlock?){
        var shouldDropData = false

        // For an unknown ID nothing is inserted or removed, and only the dump runs.
        trackingDataMap[trackingID]?.let {
            it.stop()

            // Used as an expression: every branch yields the Session? returned by its insert
            // helper, and the let below reads it.
            when(it.type) {
                TrackingData.Type.SEQUENCE -> {
                    val sequence = it.data as Sequence
                    // Elapsed time is divided by 1000.0 into a Double, so 90500 becomes 90.5 and
                    // is stored as session.time.
                    insertActivity(it, sequence, it.startDate, it.timeElapsed / 1000.0, uploadInBackground, block)
                }
                TrackingData.Type.COMMUNICATION -> {
                    val communication = it.data as Communication
                    insertCommunicationActivity(communication, it.startDate, it.timeElapsed / 1000.0, block)
                }
                TrackingData.Type.EXERCISE -> {
                    val exercise = it.data as CardExercise
                    // Exercise sessions ignore the start date and elapsed time and carry no
                    // events.
                    exerciseCompleted(exercise)
                }
            }.let {
                // Drop the tracking data once its session has been created
                shouldDropData = it != null
            }
        }

        if(shouldDropData) {
            trackingDataMap.remove(trackingID)
        }

        dumpTrackingData()
    }

    /**
     * Removes the entry without creating a session, so its time and events are discarded.
     */
    fun cancelTracking(trackingID: String){
        trackingDataMap[trackingID]?.let {
            it.cancel()
            trackingDataMap.remove(trackingID)
        }
        dumpTrackingData()
    }

    private fun addEventToCurrentSession(trackingID: String, eventType: String, card: Card?, eventData : Map<String, Any>){

        // Events for an ID not in the map are silently dropped.
        trackingDataMap[trackingID]?.addEvent(eventType, card, eventData)

    }

    fun addImageDisplayedFromCard(trackingID: String, block: BlockInterface, card: Card) {
        // Both a null and an empty file name skip the event.
        val imageFilename = block.getImage() ?: return
        if(imageFilename.isNullOrEmpty()) { return }
        addEventToCurrentSession(trackingID, "imageDisplayed", card, hashMapOf(SESSION_EVENT_FILE_KEY to imageFilename))
    }

    fun addVideoPlayedFromCard(trackingID: String, block: BlockInterface, card: Card) {
        // Video and audio both read getFile; only the event type differs.
        val videoFilename = block.getFile() ?: return
        if(videoFilename.isNullOrEmpty()) { return }
        addEventToCurrentSession(trackingID, "videoPlayed", card, hashMapOf(SESSION_EVENT_FILE_KEY to videoFilename))
    }

    fun addAudioPlayedFromCard(trackingID:String, block: BlockInterface, card: Card) {
        val audioFileName = block.getFile() ?: return
        if(audioFileName.isNullOrEmpty()) { return }
        addEventToCurrentSession(trackingID, "audioPlayed", card, hashMapOf(SESSION_EVENT_FILE_KEY to audioFileName))
    }

    /**
     * trackingData may be null when called outside stopTracking; the session then has no
     * sessionEvents.
     */
    fun insertActivity(trackingData: TrackingData?,
                       sequence: Sequence,
                       startTime: Date,
                       duration: Double,
                       uploadInBackground: Boolean,
                       block: SessionBlock?): Session? {
        val training = sequence.training
        // The sandbox flag is passed as the first argument to insertSessionData; the non-null
        // assertion throws if the sequence has no training.
        val sandbox = training!!.isSandbox

        return SessionDataManager.insertSessionData(sandbox, uploadInBackground, object : SessionBlock() {
            override fun configureSession(session: Session) {
                val configurationManager = ConfigurationManager.get()
                val sequenceTraining = sequence.training

                session.activityId = sequence.uid
                updateSessionWithTraining(session, sequenceTraining)

                // Date.time is in milliseconds, and integer division gives seconds: 12345678
                // becomes 12345.
                session.created = startTime.time / 1000
                session.time = duration
                sequence.lastSessionTime = session.created ?: 0

                // The caller's block runs after created and time are set but before the count and
                // points logic, so points it sets can still be zeroed and are what is added to
                // totals.
                if (block != null) {
                    block.configureSession(session)
                }
                // Incremented first, so the check below sees 1 on the sequence's first session.
                sequence.incrementSessionsCount()
                // The unlock message is posted only for the first session of a non-live scored
                // activity when exactly one random activity is available.
                if (!sequence.isLiveEnabled &&
                        sequence.sessionsCount == 1 &&
                        sequence.sequenceType().isScoredActivity &&
                        sequence.training.availableRandomActivitiesCount(RealmManager.getDefaultRealm()) == 1) {
                    // Notify that an activity has been unlocked
                    MessageQueue.postMessage(MessageDescriptionActivityUnlocked())
                }
                val scoreConfig = configurationManager.score
                val sessionsCountLimit = scoreConfig?.sessionsCountLimit
                // A null or zero limit means no limit. With a limit of 3, the fourth session of an
                // enabled sequence gets 0 points.
                if (sessionsCountLimit != null && sessionsCountLimit != 0) {
                    val sessionsCount = sequence.sessionsCount
                    if (sessionsCount > sessionsCountLimit && sequence.isSessionsCountLimitEnabled) {
                        session.points = 0
                    }
                }
                val learner = Learner.currentLearner()
                // Sandbox sessions add nothing to learner or sequence totals; userScore keeps the
                // highest score seen.
                if (!sequenceTraining.isSandbox) {
                    learner!!.incrementOverallTimeSpent(session.time)
                    sequence.incrementOverallTimeSpent(session.time)
                    learner.incrementTotalPoints(session.points)
                    sequence.incrementTotalPoints(session.points)
                    sequence.userScore = Math.max(sequence.userScore, session.score)
                }
                // Badges are checked after totals are updated, so they see this session's time and
                // points.
                val unlockedBadgesIDs = BadgesManager.checkBadgesForActivity(sequence, session)

                // Runs after badge checking so the unlocked IDs go into the session data.
                updateSessionMetadata(trackingData, session, unlockedBadgesIDs, sequence, sequenceTraining)
                sequence.checkTriggeredUnlockConditions(RealmManager.getDefaultRealm())

                LogUtils.i(TAG, "Session sent for Sequence / time: ${session.time} / points: ${session.points} / progress:${session.progress}")
            }
        })
    }

    /**
     * Copies the training's ID, version, language and live session ID onto the session; shared by
     * all helpers that have a training.
     */
    internal fun updateSessionWithTraining(session: Session, training: Training) {
        session.trainingId = training.uid
        session.trainingVersion = training.version
        session.trainingLanguageCode = training.currentLanguageCode
        session.liveSessionId = training.liveSessionId
    }

    fun insertCommunicationActivity(communication: Communication,
                                    startTime: Date,
                                    duration: Double,
                                    block: SessionBlock?): Session? {
        // Communication sessions are always non-sandbox and uploaded in the background, and pass
        // no tracking data, badges, sequence or training to the metadata step.
        return SessionDataManager.insertSessionData(false, true, object : SessionBlock() {
            override fun configureSession(session: Session) {
                session.activityId = communication.uid
                session.created = startTime.time / 1000
                session.time = duration
                block?.configureSession(session)
                updateSessionMetadata(null, session, null, null, null)
            }
        })
    }

    /**
     * Records a training path event stamped with the current time and no activity ID.
     */
    fun insertUserTrainingPathUpdatedForEvent(event: String,
                                              training: Training) {
        val sessionBlock = object : SessionBlock() {
            override fun configureSession(session: Session) {
                session.created = Date().time / 1000
                updateSessionWithTraining(session, training)
                // The data is set before the metadata step so the merge keeps the "type" entry.
                session.data = ArchivableMap(hashMapOf<String, Any>("type" to event))
                updateSessionMetadata(null, session, null, null, training)
            }
        }
        SessionDataManager.insertSessionData(training.isSandbox, true, sessionBlock)
    }

    fun exerciseCompleted(exercise: CardExercise): Session? {
        val training = exercise.training
        return SessionDataManager.insertSessionData(training.isSandbox, true, object : SessionBlock() {
            override fun configureSession(session: Session) {
                val training = exercise.training
                val sequence = exercise.sequence
                session.activityId = sequence.uid
                session.created = Date().time / 1000
                ActivitiesTracker.updateSessionWithTraining(session, training)

                // The exercise ID is nested under "exercise", next to a fixed "type" of
                // "exercise".
                val data = hashMapOf<String, Any>(
                        "type" to "exercise",
                        "exercise" to hashMapOf("id" to exercise.uid)
                )

                // Update session metadata
                session.data = ArchivableMap(data)
                ActivitiesTracker.updateSessionMetadata(null, session, null, exercise.sequence, training)
            }
        })
    }

    /**
     * Merges into whatever session.data already holds. Existing top-level keys survive, except
     * that "badges" is replaced when IDs are given; "steps" and "trainingConfig" are added only
     * when absent; device fields in "metadatas" are always overwritten.
     */
    internal fun updateSessionMetadata(trackingData: TrackingData?, session: Session, unlockedBadgesIDs: List<String>?, sequence: Sequence?, training: Training?) {
        val sessionData = HashMap<String, Any?>()

        // Preserve the already serialized data of the Session (if any)
        session.data?.let {
            // The cast requires any existing session.data to be an ArchivableMap.
            sessionData.putAll(it as ArchivableMap<*>)
        }

        // Device and application details are stored in a nested "metadatas" map
        var metadatas = sessionData["metadatas"] as MutableMap<String, Any?>?
        if (metadatas == null) {
            metadatas = HashMap<String, Any?>()
            sessionData.put("metadatas", metadatas)
        }

        // A null or empty badge list leaves any earlier "badges" entry untouched.
        if(!CollectionUtils.isEmpty(unlockedBadgesIDs)) {
            sessionData["badges"] = unlockedBadgesIDs
        }

        val deviceLang = PlatformUtils.getLocale().toString()
        if(!TextUtils.isEmpty(deviceLang)) {
            metadatas.put("deviceLang", deviceLang)
        }
        metadatas.put("applicationLang", localized("globals.lang"))

        training?.let {
            // Set only when absent, so a value the caller's block already put there wins.
            if(sessionData["steps"] == null){
                sessionData["steps"] = it.stepsServerData()
            }
            if(sessionData["trainingConfig"] == null){
                sessionData["trainingConfig"] = it.trainingConfigData()
            }
        }

        sequence?.let {
            metadatas.put("activityType", it.sequenceType().value)

            // Only coaching activities report the training data version
            var liveSessionID = 0
            // Only coaching sequences report a version, and a version of 0 is left out.
            if (sequence.coaching != null) {
                liveSessionID = sequence.training.version
            }
            if (liveSessionID != 0) {
                metadatas.put("trainingDataVersion", liveSessionID)
            }
        }

        val deviceType = if (ConfigurationManager.isTablet()) "tablet" else "phone"
        metadatas.put("deviceType", deviceType)

        val deviceUUID = PreferencesUtils.getUUID()
        metadatas.put("deviceUUID", deviceUUID)
        // Build, version and platform values are written as fixed literals on every session.
        metadatas.put("applicationBuildVersion", 11)
        metadatas.put("applicationVersion", "2.3.5")
        metadatas.put("releaseName", "21.3.2.3")
        metadatas.put("deviceModel", PlatformUtils.getPhoneModel())
        metadatas.put("deviceOSVersion", PlatformUtils.getAndroidVersion())
        metadatas.put("deviceOS", "Android")
        metadatas.put("platformVersion", 13)
        val timezone = DateUtils.getCurrentTimezone()
        metadatas.put("deviceTimezone", timezone)
        val connectionType = deviceConnectionType()
        metadatas.put("connectionType", connectionType)
        metadatas.put("audioType", "")


        // Add session events
        trackingData?.sessionEvents?.let {
            if (it.isNotEmpty()) {
                sessionData.put("sessionEvents", trackingData.sessionEvents)
            }
        }

        // The merged map is wrapped again, replacing the session's data.
        session.data = ArchivableMap(sessionData)
    }

    /**
     * Returns "No connection" when the active network is not connected, "Cellular" or "Wifi" by
     * type, and "Unknown" for other types or when there is no active network.
     */
    private fun deviceConnectionType(): String {
        val networkInfo = connectivityManager.activeNetworkInfo
        networkInfo?.let {
            if(!it.isConnected) {
                return "No connection"
            } else {
                when(it.type) {
                    ConnectivityManager.TYPE_MOBILE -> return "Cellular"
                    ConnectivityManager.TYPE_WIFI -> return "Wifi"
                    else -> return "Unknown"
                }
            }
        }

        return "Unknown"
    }

    /**
     * Logs each entry's toString at warning level after every state change.
     */
    private fun dumpTrackingData(){
        LogUtils.w(TAG, "Tracking data dump:")
        LogUtils.w(TAG, "-------------------")
        for(key in trackingDataMap.keys){
            LogUtils.w(TAG, trackingDataMap[key].toString())
        }
    }
}
