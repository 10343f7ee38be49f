package com.cylelix.lom.data.dataUpdate.steps;

import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.data.model.impl.TrainingUpdate;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * COMPLETION step: installs the files still in the download folder (the database files, once the database is
 * updated) into the assets of the training, then removes the download folder. The UpdateManager then completes the
 * update (version, learner, events).
 */
public class UpdateManagerCompletionStep extends UpdateManagerStep {

    private final AssetsManager assetsManager;
    private final boolean encodeFilenamesOnDisk;
    private final File downloadFolder;
    private final List<Map<String, Object>> manifest;

    public UpdateManagerCompletionStep(TrainingUpdate trainingUpdate, AssetsManager assetsManager) {
        super(trainingUpdate);
        this.assetsManager = assetsManager;
        // Worked out from the training here, whereas the assets step is given it by its caller.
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
                // With no download folder there is nothing to install, but the delete call is
                // still made.
                if (downloadFolder.exists()) {
                    // A null filter installs every file left in the folder, the database files
                    // included.
                    installDownloadedFiles(manifest, downloadFolder, assetsManager, encodeFilenamesOnDisk, null);
                }
                // Removed only after the install, since the install reads its files from this
                // folder.
                deleteDownloadFolder(downloadFolder);
            }
        }, new Runnable() {
            @Override
            public void run() {
                assetsManager.reloadAssetsData();
            }
        });
    }

    @Override
    public void executeCompletion(TrainingUpdate trainingUpdate) {
        // last step: the UpdateManager completes the update itself
    }

    // endregion
}
