/*
 * Runs as a Realm write transaction that marks the coaching toolbox's training accessible and
 * flags its progress as unsynced, so it matches the sequence variant.
 */
package com.cylelix.lom.trainingDetail

import com.cylelix.lom.data.model.impl.CoachingToolbox
import io.realm.Realm

internal class AbstractTrainingDetailFragmentHandleOptionsClosure2(private val coachingToolbox: CoachingToolbox) : Realm.Transaction {

    override fun execute(realm: Realm) {
        coachingToolbox.training.progressSynced = false
        coachingToolbox.training.isAccessible = true
    }
}
