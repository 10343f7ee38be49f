/*
 * Installs the medias of a finished download. On the shared files thread, the downloaded medias
 * move from the download folder into the assets folder and are recorded in the updated assets data
 * file. Then, on the main thread, the AssetsManager reloads its data and the step reports
 * completion. An exception reports a failure instead.
 */
package com.cylelix.lom.data.dataUpdate.steps;

import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.data.download.FileDescription;
import com.cylelix.lom.data.model.impl.TrainingUpdate;
import com.cylelix.lom.data.realm.RealmManager;
import com.cylelix.lom.data.types.TrainingUpdateStatus;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * UPDATING_ASSETS step of a medias download: moves the downloaded medias into the assets folder of the training and
 * records them in its assets data file. There is no database update: the update goes on with its completion.
 */
public class UpdateManagerMediasUpdateStep extends UpdateManagerStep {

    private final AssetsManager assetsManager;
    private final boolean encodeFilenamesOnDisk;
    private final File downloadFolder;
    private final List<Map<String, Object>> manifest;

    public UpdateManagerMediasUpdateStep(TrainingUpdate trainingUpdate, AssetsManager assetsManager) {
        super(trainingUpdate);
        this.assetsManager = assetsManager;
        // Web-content trainings keep their path names on disk; every other training uses encoded
        // names.
        this.encodeFilenamesOnDisk = encodeFilenamesOnDisk(trainingUpdate.getTraining());
        this.downloadFolder = trainingUpdate.downloadFolder();
        this.manifest = manifestEntries(trainingUpdate.getAssetsManifest());
    }

    // region UpdateManagerStep

    @Override
    public void startProcess() {
        runFilesWork(new FilesWork() {
            @Override
            public void execute() throws Exception {
                installDownloadedFiles(manifest, downloadFolder, assetsManager, encodeFilenamesOnDisk, new FileFilter() {
                    @Override
                    public boolean accept(FileDescription file) {
                        // Only medias are installed; the other manifest entries are skipped.
                        return file.isDownloadableMedia();
                    }
                });
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Runs before completion is reported, so the assets data just written is loaded
                // first.
                assetsManager.reloadAssetsData();
            }
        });
    }

    @Override
    public void executeCompletion(TrainingUpdate trainingUpdate) {
        RealmManager.getDefaultRealm().beginTransaction();
        // A medias update has no database step and goes straight to COMPLETION.
        trainingUpdate.setUpdateStatus(TrainingUpdateStatus.COMPLETION);
        RealmManager.getDefaultRealm().commitTransaction();
    }

    // endregion
}
