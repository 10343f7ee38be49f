/*
 * Sums points per profile from the answers to a profiling sequence's question cards, then turns
 * those sums into a stored profiling result and a tracked session. processUserAnswer adds each
 * answer's points to mapProfilesPoints and keeps the raw answer. generateProfilingResult ranks the
 * profiles and may rebuild the training agenda. It then saves the result on the sequence and marks
 * its cards displayed. When tracking stops, createSession packs per-profile points, the answers
 * and the last result into the session data. Because of this, initialize should run before answers
 * arrive, and generateProfilingResult should run before stopTracking if the session is to carry a
 * non-empty previousResult.
 */
package com.cylelix.lom.sequences.viewmodels

import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.cards.question.CardQuestionView
import com.cylelix.lom.data.ActivitiesTracker
import com.cylelix.lom.data.TrackingData
import com.cylelix.lom.data.archive.ArchivableMap
import com.cylelix.lom.data.model.impl.Profile
import com.cylelix.lom.data.model.impl.SequenceProfile
import com.cylelix.lom.data.model.impl.SequenceProfiling
import com.cylelix.lom.data.model.impl.Session
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.utils.SortUtils
import com.cylelix.lom.utils.configuration.ConfigurationManager
import com.cylelix.lom.utils.trainingPath.TrainingPathUtils
import java.util.Date

class SequenceProfilingViewModel(sequenceID: String, trainingID: String) : BaseSequenceViewModel(sequenceID, trainingID) {

    /**
     * Keyed by profile uid, holding the total points collected for that profile across all answers
     * to this sequence.
     */
    var mapProfilesPoints: MutableMap<String, Int> = HashMap()
    var profilingResult: MutableMap<String, Any> = HashMap()

    fun initialize() {
        mapProfilesPoints = HashMap()
        userAnswersTrackingData = arrayListOf()
    }

    /**
     * Answers from cards of another sequence are ignored. The answer value is cast to a list of
     * maps, each holding "profile" and "points". For example, two answers giving profile A 2 and
     * then 3 points leave mapProfilesPoints[A] at 5.
     */
    fun processUserAnswer(event: CardQuestionView.UserDidAnswerEvent) {
        if (event.card.sequence.uid != sequence.uid) return
        (event.userAnswer.value as List<Map<String, Any>>).forEach {
            val profileUID = ValuesUtils.stringFromObject(it["profile"])
            val nbPoints = ValuesUtils.integerFromObject(it["points"]) + (mapProfilesPoints[profileUID] ?: 0)
            mapProfilesPoints[profileUID] = nbPoints
        }

        val answerTrackingData = HashMap<String, Any>()
        answerTrackingData["question"] = event.card.uid
        answerTrackingData["value"] = event.userAnswer.value as Any
        userAnswersTrackingData.add(answerTrackingData)
    }

    override fun createSession(): ActivitiesTracker.SessionBlock {
        return object : ActivitiesTracker.SessionBlock() {
            override fun configureSession(session: Session) {
                session.progress = processProgress()
                session.points = processPoints()
                session.data = ArchivableMap<Any>().apply {
                    put("profiles", generateProfilesSessionData())
                    put("answers", userAnswersTrackingData)
                    put("previousResult", profilingResult)
                }
            }
        }
    }

    override fun processScore(): Int {
        return 0
    }
    override fun processPoints(): Int {
        // Uses the first-time completion points on a first session and the repeat completion
        // points otherwise. Math.floor drops any fraction, so a configured 2.7 yields 2.
        val points = if (sequence.isFirstSession) ConfigurationManager.get().score!!.sequence!!.completedFirstTimePoints else ConfigurationManager.get().score!!.sequence!!.completedPoints
        return Math.floor(ValuesUtils.doubleFromObject(points)).toInt()
    }
    override fun processProgress(): Double {
        return 100.0
    }

    /**
     * Replaces profilingResult first, then in one Realm transaction stores a copy on the sequence
     * as previousResult and marks every card as displayed.
     */
    fun generateProfilingResult(mapProfilesPoints: Map<String, Int>) {
        profilingResult = prepareProfilingResult(mapProfilesPoints)

        RealmManager.getDefaultRealm().executeTransaction { 
            sequenceProfiling().apply {
                previousResult = ArchivableMap(this@SequenceProfilingViewModel.profilingResult)
                cards.forEach { it.markAsDisplayed() }
            }
        }
    }

    // Returns the uid, title and points of each profile shown in the results
    private fun generateProfilesSessionData(): List<Map<String, Any>> =
        sequenceProfiling().sequenceProfiles
            .filterNot { it.profile.isHiddenFromResults }
            .map {
                val profilesData = HashMap<String, Any>()
                profilesData["profile"] = it.profile.uid
                profilesData["title"] = it.profile.title
                // A profile with no answered points is reported with 0.
                profilesData["points"] = mapProfilesPoints.getOrElse(it.profile.uid, { 0 })
                profilesData
            }


    override fun startTracking() {
        ActivitiesTracker.startTracking(trackingID, TrackingData.Type.SEQUENCE, sequence)
    }
    override fun pauseTracking() {
        ActivitiesTracker.pauseTracking(trackingID)
    }
    override fun resumeTracking() {
        ActivitiesTracker.resumeTracking(trackingID)
    }
    override fun stopTracking(uploadInBackground: Boolean) {
        ActivitiesTracker.stopTracking(trackingID, uploadInBackground, createSession())
    }
    override fun cancelTracking() {
        ActivitiesTracker.cancelTracking(trackingID)
    }

    override fun isActivityPerfect(): Boolean {
        return false
    }

    override fun isActivitySucceeded(): Boolean {
        return false
    }

    private fun sequenceProfiling(): SequenceProfiling = sequence as SequenceProfiling

    /**
     * Walks the profiles in position order. Profiles with 0 points are dropped when the sequence
     * ignores empty profiles. The remaining profiles feed the training agenda, but hidden ones are
     * kept out of profilesData and cannot win. The winner is the first profile with strictly the
     * highest points, so a tie keeps the earlier position. No resultProfile is set when every
     * visible profile has 0 points.
     */
    private fun prepareProfilingResult(results: Map<String, Int>): MutableMap<String, Any> {
        val result = hashMapOf<String, Any>()

        var userProfile: Profile? = null
        var maxProfileScore = 0
        val totalPoints = extractTotalPoints(results)
        val profilesData = ArrayList<Map<String, Any>>()
        val filteredProfiles = ArrayList<SequenceProfile>()

        val ignoresEmptyProfiles = sequenceProfiling().isIgnoresEmptyProfiles
        sequenceProfiling().sequenceProfiles.list().sortedWith(Comparator { o1, o2 -> SortUtils.compare(o1.position, o2.position) }).forEach { profile ->
            val profileId = profile.profile.uid
            val profilePointsCount = ValuesUtils.integerFromObject(results[profileId])

            // ignore empty profile if ignoreEmptyProfiles is true
            if (profilePointsCount == 0 && ignoresEmptyProfiles) {
                return@forEach
            }

            filteredProfiles.add(profile)

            if (profile.profile.isHiddenFromResults) {
                return@forEach
            }
            if (profilePointsCount > maxProfileScore) {
                maxProfileScore = profilePointsCount
                userProfile = profile.profile
            }
            val profileDict = profile.profile.convertToMap()
            // Progress is the profile's share of the visible total; for example, 3 of 12 points
            // gives 25.0. It is left out when the total is 0, which avoids dividing by zero.
            if (totalPoints != 0) {
                profileDict["progress"] = profilePointsCount.toDouble() / totalPoints * 100
            }
            profilesData.add(profileDict)
        }

        // The training path is only rebuilt when the sequence asks for it and the training is not
        // a sandbox.
        if (sequenceProfiling().isUpdatesTrainingPath && !sequenceProfiling().training.isSandbox) {
            RealmManager.getDefaultRealm().executeTransaction { 
                val training = sequenceProfiling().training
                training.generatedStepsPeriod = sequenceProfiling().generatedStepsPeriod
                refreshTrainingAgenda(filteredProfiles, results)
            }
        }

        result["type"] = sequenceProfiling().sequenceType().value
        // Stored as seconds since the epoch, not milliseconds.
        result["timestamp"] = Date().time / 1000
        result["profilesData"] = profilesData
        result["profilingResult"] = sequenceProfiling().profilingResult
        result["noRecommandationText"] = sequenceProfiling().noRecommandationText
        userProfile?.let { result["resultProfile"] = it.convertToMap() }
        return result
    }

    /**
     * Counts only profiles not hidden from results, so the progress percentages compare visible
     * profiles only.
     */
    private fun extractTotalPoints(results: Map<String, Int>): Int {
        var total = 0
        sequenceProfiling().sequenceProfiles.forEach {
            if (!it.profile.isHiddenFromResults) {
                total += ValuesUtils.integerFromObject(results[it.profile.uid])
            }
        }
        return total
    }

    private fun refreshTrainingAgenda(allProfiles: List<SequenceProfile>, profilingData: Map<String, Int>) {
        // Orders profiles by ascending points. On equal points, the higher position comes first;
        // for example, positions 1 and 3 tied give 3 before 1.
        val sortedProfiles = allProfiles.sortedWith(Comparator { lhs, rhs ->
            val points1 = ValuesUtils.doubleFromObject(profilingData[lhs.profile.uid])
            val points2 = ValuesUtils.doubleFromObject(profilingData[rhs.profile.uid])
            if (points1 > points2) {
                return@Comparator 1
            } else {
                if (points1 == points2) rhs.position - lhs.position else -1
            }
        })

       // The agenda is refreshed on the coaching's training, which is then passed to
       // TrainingPathUtils along with the sorted profiles.
       val coaching = sequence.coaching
       TrainingPathUtils.refreshTrainingAgendaWithProfiling(coaching.training, sequenceProfiling(), sortedProfiles)
    }
}
