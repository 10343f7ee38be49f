/*
 * Builds the Shake & Learn dialog for one sequence. Its text is filled with the sequence title and
 * its training's title. Start opens the sequence; Later only closes the dialog. Any dismissal
 * calls onDismissed, so the MessageQueue moves on to its next message.
 */
package com.cylelix.lom.utils.messages

import com.cylelix.framework.utils.DialogUtils
import com.cylelix.lom.R
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.utils.NavigationUtils

/**
 * Shake & Learn: proposes a random activity ([sequence]) to start now.
 */
class MessageDescriptionShake(private val sequence: Sequence) : MessageDescription() {

    override fun show(onDismissed: Runnable) {
        // TRAINING is null when the sequence has no training.
        val placeholders = mapOf(
            "ACTIVITY" to sequence.title,
            "TRAINING" to sequence.training?.title
        )
        DialogUtils.Builder()
            .iconLottie(R.raw.animation_micro_learning)
            .titleText(localized(TITLE_KEY))
            .messageText(localized(MESSAGE_KEY, placeholders))
            .positive("globals.start")
            .positiveAction { view -> NavigationUtils.showSequence(view.context, sequence) }
            .negative("globals.later")
            .dismissListener { onDismissed.run() }
            .buildAndShow()
    }

    companion object {
        private const val TITLE_KEY = "ShakeAndLearnPopup.title"
        private const val MESSAGE_KEY = "ShakeAndLearnPopup.message"
    }
}
