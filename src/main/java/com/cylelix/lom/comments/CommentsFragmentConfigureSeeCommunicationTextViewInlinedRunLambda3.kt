/*
 * Opens the communication that the response handler stored in the shared AtomicReference. A click
 * before any communication was found does nothing.
 */
package com.cylelix.lom.comments

import android.view.View
import com.cylelix.lom.data.model.impl.Communication
import com.cylelix.lom.utils.NavigationUtils
import java.util.concurrent.atomic.AtomicReference

/**
 * Click on "see communication": opens the communication of the comment.
 */
internal class CommentsFragmentConfigureSeeCommunicationTextViewInlinedRunLambda3(
    private val commentCommunication: AtomicReference<Communication?>,
    private val fragment: CommentsFragment
) : (View) -> Unit {

    override fun invoke(view: View) {
        val communication = commentCommunication.get() ?: return
        NavigationUtils.showCommunications(fragment.requireContext(), communication, ORIGIN_COMMUNICATIONS)
    }

    companion object {
        /**
         * Passed as the origin argument of NavigationUtils.showCommunications.
         */
        private const val ORIGIN_COMMUNICATIONS = 4
    }
}
