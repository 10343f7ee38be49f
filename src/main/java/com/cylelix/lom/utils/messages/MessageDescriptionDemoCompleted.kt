package com.cylelix.lom.utils.messages

import com.cylelix.framework.utils.DialogUtils
import com.cylelix.lom.R
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.utils.NavigationUtils

/**
 * The learner has done everything the demo of [training] opens: proposes to contact its publisher
 * for the full training.
 */
class MessageDescriptionDemoCompleted(private val training: Training) : MessageDescription() {

    override fun show(onDismissed: Runnable) {
        DialogUtils.Builder()
            .iconLottie(R.raw.animation_padlock)
            .title("TrainingDetailViewController.popup.contactPublisher.title")
            .message("TrainingDetailViewController.popup.contactPublisher.message")
            .positive("PublisherContactViewController.header.title")
            .positiveAction { NavigationUtils.showPublisherContact(training) }
            .negative("globals.later")
            .dismissListener { onDismissed.run() }
            .buildAndShow()
    }
}
