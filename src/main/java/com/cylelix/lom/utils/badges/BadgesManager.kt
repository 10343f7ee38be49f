package com.cylelix.lom.utils.badges

import android.os.Handler
import android.os.Looper
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.data.model.impl.Badge
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.Session
import com.cylelix.lom.dialogs.badges.BadgeDialogFragment
import com.cylelix.lom.utils.NavigationUtils

/**
 * The badges of the activities: an activity (sequence) awards its badges when the learner completes it
 * successfully (a scored activity must be succeeded, the others completed). A badge is awarded once: it
 * becomes unlocked and the learner's, and the dialog of the unlocked badge is shown.
 */
object BadgesManager {

    private val TAG = BadgesManager::class.java.simpleName

    private const val COMPLETED_PROGRESS = 100.0

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Awards the badges of the activity when the session that just ended fulfils them. Must be called in
     * a transaction (the session is being written).
     * @return the ids of the badges unlocked by the session, null when none is
     */
    @JvmStatic
    fun checkBadgesForActivity(sequence: Sequence, session: Session): List<String>? {
        // An activity without badges, or not fulfilled, unlocks nothing and returns null.
        val badges = sequence.badges.list()
        if (badges.isEmpty() || !activityFulfilled(sequence, session)) {
            return null
        }

        val learner = Learner.currentLearner()
        // Seconds, not milliseconds.
        val now = System.currentTimeMillis() / 1000
        val unlockedBadges = ArrayList<Badge>()
        for (badge in badges) {
            // Already unlocked: a badge is awarded once; completing the activity again gives
            // nothing.
            if (badge.isUnlocked) {
                continue
            }
            badge.isUnlocked = true
            badge.timestamp = now
            // With no current learner, the badge is still unlocked, without an owner.
            if (learner != null) {
                badge.learner = learner
            }
            unlockedBadges.add(badge)
            LogUtils.d(TAG, "Badge unlocked: ${badge.uid} (activity ${sequence.uid})")
        }
        if (unlockedBadges.isEmpty()) {
            return null
        }

        // Shown once the session is saved
        val badgesToShow = unlockedBadges.map { Pair(it.uid, it.training?.uid) }
        mainHandler.post {
            for ((badgeUid, trainingUid) in badgesToShow) {
                // Only ids cross into the posted block; each badge is fetched again there, after
                // the write, and one no longer found is skipped.
                val badge = Badge.badgeForTraining(badgeUid, trainingUid) ?: continue
                NavigationUtils.showDialogFragment(BadgeDialogFragment.newInstanceForUnlocking(badge))
            }
        }
        return unlockedBadges.map { it.uid }
    }

    private fun activityFulfilled(sequence: Sequence, session: Session): Boolean {
        // A scored activity must be succeeded; any other is fulfilled when completed or when the
        // session reached a progress of 100.
        return if (sequence.sequenceType().isScoredActivity) {
            sequence.isSucceeded
        } else {
            sequence.isCompleted || session.progress >= COMPLETED_PROGRESS
        }
    }
}
