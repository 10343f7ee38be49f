package com.cylelix.lom.utils

import android.content.Context
import com.cylelix.lom.data.dataUpdate.UpdateManager
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.types.InstallDialogType
import com.cylelix.lom.dialogs.install.InstallDialogFragment

/**
 * Download of the new version of a training whose content must be updated before it can be opened
 * (NavigationUtils.showTraining, "update required" popup): the last manifest is fetched from the server, then the
 * update process downloads it (with the medias when the training keeps them offline) while the install dialog shows
 * its progress. When the manifest can't be fetched, the UpdateManager reports the failure (UpdateEvent) and nothing
 * is shown.
 */
object Download {

    @JvmStatic
    fun download(context: Context, training: Training) {
        // The dialog and the update start only in the success action, once the latest manifest is
        // ready; no other action is passed.
        UpdateManager.sharedInstance().prepareTrainingUpdateInformationForDownload(training,
            object : UpdateManager.SuccessAction {
                override fun execute() {
                    // The dialog is shown before the update starts; isOfflineVideos decides
                    // whether the medias are downloaded too.
                    NavigationUtils.showDialogFragment(InstallDialogFragment.newInstance(training, InstallDialogType.UPDATE))
                    UpdateManager.sharedInstance().startUpdateProcessForTraining(training, training.isOfflineVideos)
                }
            }, null)
    }
}
