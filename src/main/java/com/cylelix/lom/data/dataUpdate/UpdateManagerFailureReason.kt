package com.cylelix.lom.data.dataUpdate

/**
 * Why an update process of the UpdateManager failed
 */
enum class UpdateManagerFailureReason {
    // the manifest of the training could not be retrieved
    NETWORK_ERROR,
    // the update requires a newer version of the application
    WRONG_PLATFORM_VERSION,
    // an exception was thrown while processing a step
    CRITICAL_FAILURE,
    // a step reported a failure (files could not be installed, database could not be updated...)
    PROCESSING_ERROR,
    // a file of the update could not be downloaded
    FILE_DOWNLOAD
}
