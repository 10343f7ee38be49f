package com.cylelix.lom.events

import com.cylelix.lom.data.dataUpdate.UpdateManagerFailureReason
import com.cylelix.lom.data.dataUpdate.UpdateType
import com.cylelix.lom.data.model.impl.Training

// State of a training download/update process, posted by the UpdateManager and its steps.
class UpdateEvent private constructor(
    val eventType: UpdateEventType,
    val training: Training?,
    val updateType: UpdateType?,
    // UpdateCompleted: changelog of the update in the training's language (updates only)
    val changelog: String? = null,
    // UpdateDidFail: why it failed (null when the device lacks space, see missingSpace)
    val reason: UpdateManagerFailureReason? = null,
    // UpdateDidFail: megabytes missing on the device to install the update
    val missingSpace: Long = 0L,
    // UpdateRefreshed: download progress, in percent
    val progress: Float = 0F
) {

    enum class UpdateEventType {
        UpdateStarted,
        UpdateAvailable,
        NoUpdateAvailable,
        UpdateRefreshed,
        UpdateCompleted,
        UpdateDidFail
    }

    /**
     * Built only through these factories. Fields a type does not use keep their defaults: null, 0L
     * or 0F.
     */
    companion object {
        fun updateStartedEvent(training: Training?, updateType: UpdateType?): UpdateEvent =
            UpdateEvent(UpdateEventType.UpdateStarted, training, updateType)

        fun updateAvailableEvent(training: Training?, updateType: UpdateType?): UpdateEvent =
            UpdateEvent(UpdateEventType.UpdateAvailable, training, updateType)

        fun noUpdateAvailableEvent(training: Training?, updateType: UpdateType?): UpdateEvent =
            UpdateEvent(UpdateEventType.NoUpdateAvailable, training, updateType)

        /**
         * progress is in percent; for example, 42.5F means 42.5 %.
         */
        fun updateRefreshedEvent(training: Training?, progress: Float, updateType: UpdateType?): UpdateEvent =
            UpdateEvent(UpdateEventType.UpdateRefreshed, training, updateType, progress = progress)

        fun updateCompletedEvent(training: Training?, changelog: String?, updateType: UpdateType?): UpdateEvent =
            UpdateEvent(UpdateEventType.UpdateCompleted, training, updateType, changelog = changelog)

        /**
         * reason is set and missingSpace stays 0.
         */
        fun updateDidFailEvent(training: Training?, reason: UpdateManagerFailureReason?, updateType: UpdateType?): UpdateEvent =
            UpdateEvent(UpdateEventType.UpdateDidFail, training, updateType, reason = reason)

        /**
         * Same UpdateDidFail type as above, but reason is null and missingSpace is set. Handlers
         * tell the two failures apart by the null reason.
         */
        fun updateDidFailBecauseMissingSpaceEvent(training: Training?, missingSpace: Long, updateType: UpdateType?): UpdateEvent =
            UpdateEvent(UpdateEventType.UpdateDidFail, training, updateType, missingSpace = missingSpace)
    }
}
