/*
 * Runs the downloading step of a training update: the manifest files still to fetch go to
 * DownloadManager in one FileDownloadRequest, and its main-thread callbacks become step reports.
 * Progress callbacks post UpdateRefreshed events through postProgress. Success posts 100 percent
 * and reports completion, and an error reports a file download failure. Once completion is
 * accepted, executeCompletion moves the update to UPDATING_ASSETS.
 */
package com.cylelix.lom.data.dataUpdate.steps;

import com.cylelix.framework.utils.LogUtils;
import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.data.dataUpdate.UpdateType;
import com.cylelix.lom.data.download.DownloadManager;
import com.cylelix.lom.data.download.FileDescription;
import com.cylelix.lom.data.download.FileDownloadRequest;
import com.cylelix.lom.data.model.impl.Training;
import com.cylelix.lom.data.model.impl.TrainingUpdate;
import com.cylelix.lom.data.realm.RealmManager;
import com.cylelix.lom.data.types.TrainingUpdateStatus;
import com.cylelix.lom.events.UpdateEvent;
import com.cylelix.lom.utils.configuration.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

/**
 * DOWNLOADING step: downloads into the update's download folder the files of its manifest that the training
 * doesn't hold yet in the same version. Regular files are downloaded unless only medias are requested (MEDIAS
 * update), medias (videos, sounds) only when they are to be included.
 * Posts the progress of the download (UpdateRefreshed events, in percent) and one FileDownloaded event per file.
 */
public class UpdateManagerDownloadStep extends UpdateManagerStep {

    private static final String TAG = UpdateManagerDownloadStep.class.getSimpleName();

    private static final float COMPLETED_PROGRESS = 100f;

    private final UpdateType updateType;
    private final boolean includeMedias;
    private final AssetsManager assetsManager;
    private final boolean encodeFilenamesOnDisk;

    private final Training training;
    private final String trainingUID;
    private final File downloadFolder;
    private final Object assetsManifest;
    private final String rootURL;

    private FileDownloadRequest request;
    private int filesCount;
    private int downloadedFilesCount;

    public UpdateManagerDownloadStep(TrainingUpdate trainingUpdate, UpdateType updateType, boolean includeMedias, AssetsManager assetsManager, boolean encodeFilenamesOnDisk) {
        super(trainingUpdate);
        this.updateType = updateType;
        // Medias are fetched when asked for, for every MEDIAS update, and whenever AppConfig's
        // disableVideoStreaming() returns true. This way a MEDIAS update, which skips the regular
        // files below, still downloads its medias.
        this.includeMedias = includeMedias || updateType == UpdateType.MEDIAS || AppConfig.sharedInstance().disableVideoStreaming();
        this.assetsManager = assetsManager;
        this.encodeFilenamesOnDisk = encodeFilenamesOnDisk;

        this.training = trainingUpdate.getTraining();
        this.trainingUID = training == null ? "" : training.getUid();
        this.downloadFolder = trainingUpdate.downloadFolder();
        this.assetsManifest = trainingUpdate.getAssetsManifest();
        this.rootURL = trainingUpdate.getRootURL();
    }

    // region UpdateManagerStep

    @Override
    public void startProcess() {
        if (!downloadFolder.exists()) {
            downloadFolder.mkdirs();
        }

        DownloadsDescription description = DownloadsDescription.downloadsDescription(assetsManifest, assetsManager, downloadFolder, encodeFilenamesOnDisk, true);
        List<FileDescription> files = new ArrayList<>();
        // A MEDIAS update takes only the medias list; every other type takes the regular files,
        // plus the medias when includeMedias is set.
        if (updateType != UpdateType.MEDIAS) {
            files.addAll(description.getFilesToBeDownloaded());
        }
        if (includeMedias) {
            files.addAll(description.getMediasToBeDownloaded());
        }

        filesCount = files.size();
        downloadedFilesCount = 0;
        LogUtils.d(TAG, "Downloading " + filesCount + " files (" + DownloadsDescription.totalSize(files) + " bytes) for training <" + trainingUID + ">");

        // With nothing to fetch, the step completes at once and request stays null.
        // DownloadManager.cancel returns early on null if the step is cancelled later.
        if (files.isEmpty()) {
            postProgress(COMPLETED_PROGRESS);
            onStepCompletion();
            return;
        }

        // The file listener reads sizes from this local rather than from the field, so it does not
        // depend on the field, which cancelProcess sets to null.
        final FileDownloadRequest downloadRequest = new FileDownloadRequest(trainingUID, rootURL, new ArrayList<String>());
        request = downloadRequest;
        request.addAll(files);
        // Runs on the main thread after each file is complete and checked. The count drives the
        // per-file fallback of currentProgress, and each file yields one FileDownloaded report.
        request.setFileListener(file -> {
            downloadedFilesCount++;
            onFileDownloaded(file.getLocalFile());
            postProgress(currentProgress(downloadRequest.getDownloadedSize(), downloadRequest.getTotalSize()));
            return Unit.INSTANCE;
        });
        request.setProgressListener((downloaded, total) -> {
            postProgress(currentProgress(downloaded, total));
            return Unit.INSTANCE;
        });
        // Posts 100 directly, because currentProgress never returns more than 99.
        request.setSuccessListener(() -> {
            postProgress(COMPLETED_PROGRESS);
            onStepCompletion();
            return Unit.INSTANCE;
        });
        // DownloadManager handles the first failure of a request at most once and aborts the other
        // running calls at the same time.
        request.setErrorListener(throwable -> {
            onFileDownloadFailure(throwable);
            return Unit.INSTANCE;
        });
        DownloadManager.load(request);
    }

    @Override
    public void cancelProcess() {
        super.cancelProcess();
        // super runs first, so the step's own reports are silenced before DownloadManager.cancel
        // aborts the running calls of the request.
        DownloadManager.cancel(request);
        request = null;
    }

    @Override
    public void executeCompletion(TrainingUpdate trainingUpdate) {
        // The status change is a Realm write, so it runs inside a transaction on the default
        // Realm.
        RealmManager.getDefaultRealm().beginTransaction();
        trainingUpdate.setUpdateStatus(TrainingUpdateStatus.UPDATING_ASSETS);
        RealmManager.getDefaultRealm().commitTransaction();
    }

    // endregion

    // region Progress

    // percent of the download, kept under 100 until every file is there
    private float currentProgress(long downloaded, long total) {
        float progress;
        if (total > 0) {
            // Based on bytes when sizes are known: 512 of 2048 bytes gives 25.
            progress = downloaded * COMPLETED_PROGRESS / total;
        } else {
            // Without sizes, finished files are counted instead: 3 of 4 gives 75.
            progress = filesCount == 0 ? COMPLETED_PROGRESS : downloadedFilesCount * COMPLETED_PROGRESS / filesCount;
        }
        // Capped at 99, so 2048 of 2048 bytes still shows 99 until the success listener posts 100;
        // negative values clamp to 0.
        return Math.max(0f, Math.min(progress, 99f));
    }

    private void postProgress(float progress) {
        // Drops the event once the step is cancelled, even when it comes from callbacks that were
        // already queued.
        if (isCancelled()) {
            return;
        }
        EventBus.getDefault().post(UpdateEvent.Companion.updateRefreshedEvent(training, progress, updateType));
    }

    // endregion
}
