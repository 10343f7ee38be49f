package com.cylelix.lom.data.dataUpdate.steps;

import android.os.Handler;
import android.os.Looper;

import com.cylelix.framework.utils.FileUtils;
import com.cylelix.framework.utils.LogUtils;
import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.data.download.FileDescription;
import com.cylelix.lom.data.model.impl.Training;
import com.cylelix.lom.data.model.impl.TrainingUpdate;
import com.cylelix.lom.data.types.TrainingType;
import com.cylelix.lom.data.types.TrainingUpdateStatus;
import com.cylelix.lom.events.UpdateManagerEvent;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * One step of an update process of the UpdateManager, run for the status the update had when the step was created
 * (status()). A step reports its end through an UpdateManagerEvent (StepCompleted or StepFailure, once); the
 * UpdateManager then calls executeCompletion(), which moves the update to its next status.
 */
public abstract class UpdateManagerStep {

    private static final String TAG = UpdateManagerStep.class.getSimpleName();

    // file work of the steps (moving downloaded files) runs there, one step at a time
    private static ExecutorService filesExecutor;

    protected final TrainingUpdate trainingUpdate;
    private final TrainingUpdateStatus status;

    /**
     * These flags are volatile because cancelProcess runs on the main thread while runFilesWork
     * reads the flag on the files thread.
     */
    private volatile boolean cancelled;
    /**
     * Set by the first end report (completion, failure or download failure), so a step posts at
     * most one of them.
     */
    private volatile boolean finished;

    public UpdateManagerStep(TrainingUpdate trainingUpdate) {
        this.trainingUpdate = trainingUpdate;
        this.status = trainingUpdate.getUpdateStatus();
    }

    // region Step

    /**
     * @return the status of the update this step processes
     */
    public TrainingUpdateStatus status() {
        return status;
    }

    public abstract void startProcess();

    /**
     * Stops the step: it no longer reports anything.
     */
    public void cancelProcess() {
        cancelled = true;
    }

    /**
     * Called by the UpdateManager (main thread) once the step completed: moves the update to its next status.
     */
    public abstract void executeCompletion(TrainingUpdate trainingUpdate);

    public boolean isCancelled() {
        return cancelled;
    }

    // endregion

    // region Reports

    protected void onStepCompletion() {
        // A cancelled or already finished step posts nothing.
        if (cancelled || finished) {
            return;
        }
        finished = true;
        EventBus.getDefault().post(new UpdateManagerEvent(UpdateManagerEvent.UpdateManagerEventType.StepCompleted, this));
    }

    protected void onStepFailure(Throwable error) {
        if (cancelled || finished) {
            return;
        }
        finished = true;
        LogUtils.e(TAG, "Step <" + status + "> failed: " + (error == null ? "" : error.getMessage()));
        if (error != null) {
            error.printStackTrace();
        }
        EventBus.getDefault().post(new UpdateManagerEvent(UpdateManagerEvent.UpdateManagerEventType.StepFailure, this));
    }

    /**
     * This does not set finished: one FileDownloaded event is posted per file until the step ends.
     */
    protected void onFileDownloaded(File file) {
        if (cancelled || finished) {
            return;
        }
        EventBus.getDefault().post(new UpdateManagerEvent(UpdateManagerEvent.UpdateManagerEventType.FileDownloaded, this, file));
    }

    protected void onFileDownloadFailure(Throwable error) {
        if (cancelled || finished) {
            return;
        }
        // A download failure ends the step like onStepFailure does, but posts FileDownloadDidFail
        // instead of StepFailure.
        finished = true;
        LogUtils.e(TAG, "File download failed: " + (error == null ? "" : error.getMessage()));
        EventBus.getDefault().post(new UpdateManagerEvent(UpdateManagerEvent.UpdateManagerEventType.FileDownloadDidFail, this));
    }

    // endregion

    // region Files

    /**
     * Runs the work on the files thread, then reports: completion on success, failure on exception.
     * afterWork (if any) runs on the main thread before the completion is reported.
     */
    protected void runFilesWork(final FilesWork work, final Runnable afterWork) {
        // The handler is bound to the main looper, so the results reach the main thread whichever
        // thread calls this.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        filesExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // A step cancelled before its turn runs no work and reports nothing. A cancel
                // during the work does not stop it; it only mutes the reports.
                if (cancelled) {
                    return;
                }
                try {
                    work.execute();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (afterWork != null && !cancelled) {
                                afterWork.run();
                            }
                            onStepCompletion();
                        }
                    });
                } catch (final Exception exception) {
                    // Any Exception from the work becomes a StepFailure posted on the main thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onStepFailure(exception);
                        }
                    });
                }
            }
        });
    }

    /**
     * Moves the files of the manifest found in the download folder into the assets folder of the assets manager,
     * and records them in its assets data file.
     *
     * @param filter which files to install (null: all)
     * @return the number of files installed
     */
    protected static int installDownloadedFiles(List<Map<String, Object>> manifest, File downloadFolder, AssetsManager assetsManager, boolean encodeFilenamesOnDisk, FileFilter filter) throws Exception {
        File assetsFolder = assetsManager.assetsFolder();
        // If the assets folder can't be created, an IOException is thrown before any file is
        // moved.
        if (!assetsFolder.exists() && !assetsFolder.mkdirs()) {
            throw new IOException("Assets folder could not be created: " + assetsFolder);
        }
        // Existing entries are kept; each installed file replaces its entry, keyed by its path.
        JSONObject assetsData = DownloadsDescription.installedAssetsData(assetsManager);
        int installed = 0;
        for (Map<String, Object> fileData : manifest) {
            FileDescription file = new FileDescription(fileData, downloadFolder, assetsManager, encodeFilenamesOnDisk);
            // Entries with an empty path, or rejected by the filter, are skipped.
            if (file.getFile().isEmpty() || (filter != null && !filter.accept(file))) {
                continue;
            }
            File source = file.getLocalFile();
            // Files missing from the download folder are skipped, e.g. those not downloaded
            // because the same version is already installed.
            if (!source.isFile()) {
                continue;
            }
            File destination = new File(assetsFolder, file.getDiskFileName());
            File parent = destination.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // An older version in the assets folder is deleted before the new one is moved in.
            if (destination.exists()) {
                FileUtils.deleteFile(destination);
            }
            // A plain rename is tried first, then a move. If both fail, the IOException aborts the
            // loop: files already moved stay moved, and the assets data file is not written.
            if (!source.renameTo(destination) && !FileUtils.moveFile(source, destination)) {
                throw new IOException("File could not be installed: " + file.getFile());
            }
            assetsData.put(file.getFile(), file.assetsData());
            installed++;
        }
        // The data file is written once, after every move succeeded.
        FileUtils.writeString(assetsData.toString(), assetsManager.updatedAssetsDataFile());
        LogUtils.d(TAG, installed + " files installed into " + assetsFolder);
        return installed;
    }

    /**
     * Removes the download folder and what is left in it.
     */
    protected static void deleteDownloadFolder(File downloadFolder) {
        if (downloadFolder != null && downloadFolder.exists()) {
            FileUtils.deleteFile(downloadFolder);
        }
    }

    /**
     * @return whether the files of the training are stored under their encoded names (all but web contents)
     */
    protected static boolean encodeFilenamesOnDisk(Training training) {
        // A null training counts as encoded.
        return training == null || training.getTrainingType() != TrainingType.WEB_CONTENT;
    }

    /**
     * @return the file entries of a manifest (list of maps)
     */
    protected static List<Map<String, Object>> manifestEntries(Object manifest) {
        return DownloadsDescription.fileEntries(manifest);
    }

    private static synchronized ExecutorService filesExecutor() {
        if (filesExecutor == null) {
            // The single thread runs the file work of all steps one at a time, in submission
            // order. It is a daemon thread, so it doesn't keep the VM alive.
            filesExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "UpdateManagerFiles");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return filesExecutor;
    }

    // endregion

    // region Interfaces

    protected interface FilesWork {
        void execute() throws Exception;
    }

    protected interface FileFilter {
        boolean accept(FileDescription file);
    }

    // endregion
}
