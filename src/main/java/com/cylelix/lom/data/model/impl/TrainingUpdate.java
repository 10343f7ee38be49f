package com.cylelix.lom.data.model.impl;

import com.cylelix.framework.utils.FileUtils;
import com.cylelix.lom.LOMCoreApplication;
import com.cylelix.lom.data.model.definition.AbstractTrainingUpdate;
import com.cylelix.lom.data.model.realm.RealmTrainingUpdate;
import com.cylelix.lom.data.types.TrainingUpdateStatus;

import java.io.File;
import java.util.Map;

public class TrainingUpdate extends AbstractTrainingUpdate {

    /**
     * Prefix of the folder name. The training uid and the version follow it.
     */
    private static final String DOWNLOAD_FOLDER_PREFIX = "training-update-";

    /* Life cycle --------------------------------------------------------------------------------*/

    public TrainingUpdate(final RealmTrainingUpdate realmObject) {
        super(realmObject);
    }

    /* Public methods ----------------------------------------------------------------------------*/

    public TrainingUpdateStatus getUpdateStatus() {
        // The status is stored as an integer and converted through TrainingUpdateStatus in both
        // directions.
        return TrainingUpdateStatus.fromInteger(getStatus());
    }

    public void setUpdateStatus(final TrainingUpdateStatus updateStatus) {
        setStatus(updateStatus.getValue());
    }

    /**
     * @return the folder receiving the files downloaded for this update (one per training and version)
     */
    public File downloadFolder() {
        Training training = getTraining();
        // Without a training, the uid part is left out, so the name holds only the prefix, a dash
        // and the version.
        String trainingUid = training == null ? "" : training.getUid();
        // The folder sits in the application's files directory. Uid "abc" and version 3 give
        // "training-update-abc-3".
        return new File(LOMCoreApplication.get().getFilesDir(), DOWNLOAD_FOLDER_PREFIX + trainingUid + "-" + getVersion());
    }

    /**
     * @return the disk space still needed to download the update (medias included or not)
     */
    public long requiredAvailableSpace(final Training training, final boolean includeMedias) {
        // The full download size is used when medias are included, and the update size otherwise.
        long size = includeMedias ? getTotalDownloadSize() : getUpdateSize();
        // The bytes already downloaded are subtracted and the result never drops below 0. For
        // example, 500 needed with 700 downloaded gives 0.
        return Math.max(size - getDownloadedSize(), 0L);
    }

    /**
     * Removes the files downloaded for the update.
     */
    public void cancelUpdate() {
        File downloadFolder = downloadFolder();
        // There is nothing to delete when the folder was never created.
        if (downloadFolder.exists()) {
            FileUtils.deleteFile(downloadFolder);
        }
    }

    /* Override ----------------------------------------------------------------------------------*/

    @Override
    public void didConvertObjectToMap(Map<String, Object> map) {

    }
}
