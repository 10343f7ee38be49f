package com.cylelix.lom.utils.factories

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.sequences.SequenceFragment

/**
 * Makes the fragment playing a sequence: the fragment class its type names ([com.cylelix.lom.data.types.SequenceType.fragmentClass]),
 * built by its `newInstance(Sequence, Bundle)` factory, or else given the arguments every sequence fragment reads
 * (the sequence, its training and the options).
 */
object SequenceFragmentFactory {

    private val TAG = SequenceFragmentFactory::class.java.simpleName

    private const val ARG_OPTIONS = "arg_options"

    /**
     * @return the fragment playing the sequence, null when its type is not played in a fragment (links)
     */
    @JvmStatic
    @JvmOverloads
    fun fragmentForSequence(sequence: Sequence, options: Bundle? = null): Fragment? {
        val fragmentClass = sequence.sequenceType().fragmentClass
        // A null class means the type is not played in a fragment. The assignability check keeps
        // the `as Fragment` casts below from failing on a class that is not a Fragment.
        if (fragmentClass == null || !Fragment::class.java.isAssignableFrom(fragmentClass)) {
            LogUtils.e(TAG, "No fragment plays the sequences of type ${sequence.sequenceType().value}")
            return null
        }

        try {
            // getMethod finds only a public method with exactly (Sequence, Bundle) parameters.
            // invoke(null, ...) needs that method to be static.
            val factory = fragmentClass.getMethod("newInstance", Sequence::class.java, Bundle::class.java)
            return factory.invoke(null, sequence, options) as Fragment
        } catch (e: NoSuchMethodException) {
            LogUtils.d(TAG, "${fragmentClass.simpleName} has no newInstance(Sequence, Bundle): built with its arguments")
        }

        // Needs a public no-argument constructor, else NoSuchMethodException reaches the caller.
        // Only the uids are passed, so the fragment must reload the sequence and the training
        // itself.
        val fragment = fragmentClass.getConstructor().newInstance() as Fragment
        fragment.arguments = Bundle().apply {
            putString(SequenceFragment.ARG_SEQUENCE_UID, sequence.uid)
            putString(SequenceFragment.ARG_TRAINING_UID, sequence.training.uid)
            // With null options there is no ARG_OPTIONS entry at all, rather than an empty bundle.
            options?.let { putBundle(ARG_OPTIONS, it) }
        }
        return fragment
    }
}
