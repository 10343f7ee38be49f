/*
 * Runs as a Realm write transaction that marks the sequence's training accessible and flags its
 * progress as not yet synced.
 */
package com.cylelix.lom.trainingDetail

import com.cylelix.lom.data.model.impl.Sequence
import io.realm.Realm

internal class AbstractTrainingDetailFragmentHandleOptionsClosure(private val sequence: Sequence) : Realm.Transaction {

    override fun execute(realm: Realm) {
        sequence.training.progressSynced = false
        sequence.training.isAccessible = true
    }
}
