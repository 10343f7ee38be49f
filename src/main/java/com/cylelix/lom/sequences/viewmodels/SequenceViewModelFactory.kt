/*
 * Builds sequence view models by reflection, passing the stored sequence and training IDs to the
 * requested class's public constructor that takes two Strings.
 */
package com.cylelix.lom.sequences.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SequenceViewModelFactory(private val sequenceID: String, private val trainingID: String): ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return try {
            // View models are built through their (sequenceID, trainingID) constructor
            val constructor = modelClass.getConstructor(String::class.java, String::class.java)
            constructor.newInstance(sequenceID, trainingID)
        } catch (e: Exception) {
            throw RuntimeException("Cannot create instance of" + modelClass + ": it should have a (val sequenceID: Int, val trainingID: Int) constructor", e)
        }
    }
}
