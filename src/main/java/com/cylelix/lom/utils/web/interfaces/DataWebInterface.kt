/*
 * Bridges a web sequence's scripts to the stored Sequence record. init loads the stored score,
 * success flag, totals, progress and the last location and suspend data into one in-memory map,
 * which set and get let the page overwrite and read as strings. send writes that map back through
 * a main-thread transaction and records an activity session. Foreground time is measured on its
 * own through applicationGoesToForeground and applicationGoesToBackground and caps the time the
 * page reports. init must succeed before send, because send relies on the start time that init
 * sets.
 */
package com.cylelix.lom.utils.web.interfaces

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.webkit.JavascriptInterface
import com.cylelix.framework.utils.JSONUtils
import com.cylelix.framework.utils.LogUtils
import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.data.ActivitiesTracker
import com.cylelix.lom.data.archive.ArchivableMap
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.SequenceWebContent
import com.cylelix.lom.data.model.impl.Session
import com.cylelix.lom.data.realm.RealmManager
import java.util.Date

class DataWebInterface(sequence: SequenceWebContent) : BaseWebInterface() {

    /**
     * Whole seconds spent in the foreground, summed by accumulateTime across stretches and never
     * reset here.
     */
    private var computedDuration: Long = 0

    private val sequenceID: String = sequence.uid
    /**
     * Start of the open foreground stretch, or null when none is open; it is cleared after each
     * accumulation so no stretch is counted twice.
     */
    private var lastActiveDate: Date? = null
    private val trainingID: String = sequence.training.uid

    /**
     * Shared with the page and keyed by the constants below; init stores typed values but set
     * stores strings, so readers convert through ValuesUtils.
     */
    private var currentData: MutableMap<String, Any?> = HashMap()
    /**
     * Set only by init and read with !! in send, so a send without a successful init throws inside
     * the posted block.
     */
    private var startTime: Date? = null

    @JavascriptInterface
    fun init(): Boolean {
        RealmManager.realmForCurrentThread().use { realm ->
            val sequence = Sequence.sequenceForTraining(sequenceID, trainingID, realm) ?: return false
            with(currentData) {
                clear()
                put(SCORE_KEY, sequence.userScore)
                put(SUCCESS_KEY, sequence.isSucceeded)
                put(TOTAL_TIME_KEY, sequence.overallTimeSpent)
                put(TOTAL_POINTS_KEY, sequence.totalPoints)
                // Starts at 0 so that send falls back to the measured time unless the page reports
                // its own.
                put(TIME_KEY, 0)
                put(SESSIONS_COUNT_KEY, sequence.sessionsCount)

                // Percentage done in double arithmetic, e.g. 3 of 12 cards viewed gives 25.0.
                val progress = sequence.viewedCardsCount.toDouble() / sequence.cardsCount * 100.0
                put(PROGRESS_KEY, progress)

                val previousResult = sequence.previousResult
                // Location and suspend data are restored only from an ArchivableMap; otherwise
                // those keys stay absent after clear.
                if (previousResult is ArchivableMap<*>) {
                    put(LOCATION_KEY, previousResult[LOCATION_KEY])
                    put(SUSPEND_DATA_KEY, previousResult[SUSPEND_DATA_KEY])
                }
            }

            resetStartTime()
        }

        LogUtils.w(TAG, "init")

        return true
    }

    @JavascriptInterface
    fun set(jsonMessage: String): String? {
        val key = getStringFromInputJSON("key", jsonMessage)
        val value = getStringFromInputJSON("value", jsonMessage)

        // A missing or empty key leaves the map unchanged and returns an empty JSON object.
        return if (TextUtils.isEmpty(key)) {
            "{}"
        } else {
            // Replaces any typed value that init stored under the same key with the string.
            currentData[key] = value
            val resultMap = hashMapOf("value" to value)

            LogUtils.w(TAG, "Set : $jsonMessage / Return : ${JSONUtils.javaMapToJSONObject(resultMap)}")

            return JSONUtils.javaMapToJSONObject(resultMap).toString()
        }
    }

    @JavascriptInterface
    fun get(jsonMessage: String): String {
        val key = getStringFromInputJSON("key", jsonMessage)

        val resultMap = hashMapOf("value" to ValuesUtils.stringFromObject(currentData[key]))
        LogUtils.w(TAG, "get : $jsonMessage / Return : ${JSONUtils.javaMapToJSONObject(resultMap)}")

        return JSONUtils.javaMapToJSONObject(resultMap).toString()
    }

    @JavascriptInterface
    fun send(): Boolean {
        LogUtils.w(TAG, "Sending session")

        // Closes the current foreground stretch before posting, so the posted save sees that time
        // in computedDuration.
        accumulateTime()

        // The save runs later on the main thread and reads currentData as it is then; send has
        // already returned true.
        Handler(Looper.getMainLooper()).post {
            val sequence = Sequence.sequenceForTraining(sequenceID, trainingID)

            val previousResult = computePreviousResult(currentData, sequence)

            RealmManager.getDefaultRealm().beginTransaction()
            sequence.previousResult = ArchivableMap(previousResult)

            val success = ValuesUtils.booleanFromObject(currentData[SUCCESS_KEY])
            val score = ValuesUtils.doubleFromObject(currentData[SCORE_KEY])
            val progress = ValuesUtils.doubleFromObject(currentData[PROGRESS_KEY])

            sequence.isSucceeded = success
            sequence.userScore = score
            var viewedCardsCount = sequence.viewedCardsCount
            // Viewed-card count implied by the progress, capped at 100 percent: progress 50 on 10
            // cards gives 5.0, so a count of 3 is raised twice; the count is never lowered.
            val targetProgress = progress.coerceAtMost(100.0) / 100.0 * sequence.cardsCount
            while (viewedCardsCount < targetProgress) {
                sequence.incrementViewedCardsCount()
                viewedCardsCount++
            }

            // Use the measured foreground time when the content reports none or more than was measured
            var duration = ValuesUtils.doubleFromObject(currentData[TIME_KEY])
            // Page reports 120 s and 90 s were measured, so 90 is used; it reports 60, so 60 is
            // kept; it reports 0, so 90 is used.
            duration = if (duration == 0.0 || computedDuration < duration) {
                computedDuration.toDouble()
            } else {
                duration
            }
            RealmManager.getDefaultRealm().commitTransaction()

            // Recorded after the commit, with the page's progress and points and a data map
            // holding success, score and the new previous result.
            ActivitiesTracker.insertActivity(null, sequence, startTime!!, duration, true, object : ActivitiesTracker.SessionBlock() {
                override fun configureSession(session: Session) {
                    session.progress = progress
                    session.points = ValuesUtils.integerFromObject(currentData[POINTS_KEY])
                    session.data = ArchivableMap(mutableMapOf(
                            SUCCESS_KEY to success,
                            SCORE_KEY to score,
                            "previousResult" to previousResult
                    ))
                }
            })
        }
        return true
    }

    fun applicationGoesToForeground() {
        lastActiveDate = Date()
    }

    fun applicationGoesToBackground() {
        accumulateTime()
    }

    private fun accumulateTime() {
        if (lastActiveDate != null) {
            // Integer division truncates each stretch to whole seconds, so a 2.9 s stretch adds 2.
            computedDuration += (Date().time - lastActiveDate!!.time) / 1000
        }
        lastActiveDate = null
    }

    private fun resetStartTime() {
        startTime = Date()
    }

    /**
     * Builds the value stored as previousResult: the sequence type, the current time in epoch
     * seconds, and the location and suspend data that init restores next time.
     */
    private fun computePreviousResult(currentData: Map<String, Any?>?, sequence: Sequence): Map<String, Any?> {
        val previousResult = HashMap<String, Any?>()

        previousResult["type"] = sequence.sequenceType().value

        previousResult["timestamp"] = Date().time / 1000

        if (currentData != null) {
            previousResult[LOCATION_KEY] = currentData[LOCATION_KEY]
            previousResult[SUSPEND_DATA_KEY] = currentData[SUSPEND_DATA_KEY]
        }

        return previousResult
    }

    companion object {
        private val TAG = DataWebInterface::class.java.simpleName

        private const val LOCATION_KEY = "location"
        private const val SUSPEND_DATA_KEY = "suspendData"

        private const val SCORE_KEY = "score"
        private const val SUCCESS_KEY = "success"

        private const val SESSIONS_COUNT_KEY = "sessionsCount"
        private const val PROGRESS_KEY = "progress"

        private const val TOTAL_TIME_KEY = "totalTime"
        private const val TIME_KEY = "time"
        private const val TOTAL_POINTS_KEY = "totalPoints"
        private const val POINTS_KEY = "points"
    }
}
