package com.cylelix.lom.data.model.extensions

import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.realm.RealmManager

/**
 * Next visible activity of the same coaching (by position), or null for the last one.
 */
fun Sequence.retrieveNextActivityInCoaching(): Sequence? {
    // Returns null without a coaching. The order is given by Sequence's own compareTo.
    val sequences = coaching?.visibleSequences(RealmManager.getDefaultRealm())?.sortedWith(Comparator { first, second -> first.compareTo(second) })
        ?: return null
    val index = sequences.indexOfFirst { it.uid == uid }
    // Returns null when the sequence is not found (-1) or is the last one.
    return if (index >= 0 && index < sequences.size - 1) sequences[index + 1] else null
}
