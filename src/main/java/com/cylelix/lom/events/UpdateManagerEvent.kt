package com.cylelix.lom.events

import com.cylelix.lom.data.dataUpdate.steps.UpdateManagerStep
import java.io.File

// Posted by an update step to the UpdateManager: the step is over or failed, or one of its files was downloaded or failed to.
class UpdateManagerEvent @JvmOverloads constructor(
    val eventType: UpdateManagerEventType,
    val step: UpdateManagerStep,
    val file: File? = null
) {

    enum class UpdateManagerEventType {
        StepCompleted,
        StepFailure,
        FileDownloaded,
        FileDownloadDidFail
    }
}
