package com.cylelix.lom.data.dataUpdate;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.cylelix.framework.utils.CollectionUtils;
import com.cylelix.framework.utils.JSONUtils;
import com.cylelix.framework.utils.LogUtils;
import com.cylelix.lom.BuildType;
import com.cylelix.lom.data.ActivitiesTracker;
import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.data.archive.ArchivableMap;
import com.cylelix.lom.data.dataUpdate.steps.UpdateManagerAssetsUpdateStep;
import com.cylelix.lom.data.dataUpdate.steps.UpdateManagerCompletionStep;
import com.cylelix.lom.data.dataUpdate.steps.UpdateManagerDatabaseUpdateStep;
import com.cylelix.lom.data.dataUpdate.steps.UpdateManagerDownloadStep;
import com.cylelix.lom.data.dataUpdate.steps.UpdateManagerMediasUpdateStep;
import com.cylelix.lom.data.dataUpdate.steps.UpdateManagerStep;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.Learner;
import com.cylelix.lom.data.model.impl.Training;
import com.cylelix.lom.data.model.impl.TrainingUpdate;
import com.cylelix.lom.data.realm.RealmManager;
import com.cylelix.lom.data.types.TrainingType;
import com.cylelix.lom.data.types.TrainingUpdateStatus;
import com.cylelix.lom.events.UpdateEvent;
import com.cylelix.lom.events.UpdateManagerEvent;
import com.cylelix.lom.utils.analytics.EventsTrackingManager;
import com.cylelix.lom.utils.configuration.AppConfig;
import com.cylelix.lom.utils.localization.LocalizationManager;
import com.cylelix.lom.wsTom.services.api.Trainings;
import com.cylelix.lom.wsTom.tools.JsonObjectConverter;
import com.cylelix.lom.wsTom.tools.ModelHelper;
import com.cylelix.lom.wsTom.tools.SimpleDisposableObserver;

import io.reactivex.rxjava3.functions.Consumer;
import io.realm.Realm;

import java.io.File;
import java.util.Date;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Process-wide driver of training downloads and updates. It keeps one current update and starts
 * the step that matches the update's stored status. Step results come back through EventBus
 * events.
 */
public class UpdateManager {

    private static UpdateManager sharedInstance;

    /**
     * Created on first call. The constructor registers the instance with EventBus, so there is
     * exactly one subscriber for step events.
     */
    public static UpdateManager sharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new UpdateManager();
        }
        return sharedInstance;
    }

    private UpdateManager() {
        EventBus.getDefault().register(this);
    }

    private boolean encodeFilenamesOnDisk;

    /** PREPARATION STEP */

    // Prepare update for download : will check if an update is available and handle forcing manifest refresh or cancelling a download in progress
    public void prepareTrainingUpdateInformationForDownload(final Training training, final SuccessAction successAction, final FailureAction failureAction) {
        prepareTrainingUpdateInformation(training, true, successAction, failureAction);
    }

    // Prepare update for medias download : will check id an update is available and handle forcing manifest refresh or cancelling a download in progress
    public void prepareTrainingUpdateInformationForMediasDownload(final Training training, final SuccessAction successAction, final FailureAction failureAction) {
        prepareTrainingUpdateInformation(training, true, successAction, failureAction);
    }

    // Prepare update : will check if a download is required and if not force to refresh manifest
    public void refreshTrainingUpdateInformation(final Training training, final SuccessAction successAction, final FailureAction failureAction) {
        prepareTrainingUpdateInformation(training, false, successAction, failureAction);
    }

    private TrainingUpdate currentUpdate;

    // Prepare training update information : contact server to retrieve latest manifest and check if an update should be performed. Can force manifest refresh (on download, manifest can change we want to update it)
    private void prepareTrainingUpdateInformation(final Training training, final boolean forceUpdate, final SuccessAction successAction, final FailureAction failureAction) {
        // When no success callback is given, canStartUpdateProcess also posts the "no update
        // available" event. Callers with a callback are told through it instead.
        if (! canStartUpdateProcess(training, successAction == null)) {
            // no server -> skip update process to be able to use downloaded data
            if (successAction != null) {
                successAction.execute();
            }
            return;
        }

        Trainings.getManifest(training)
                .flatMap(ModelHelper.responseJsonObjectExtractor)
                .doOnNext(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject) throws Exception {
                        handleVersionCheckRequestResult(jsonObject, training, forceUpdate, successAction, failureAction);
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Every error, including a response that cannot be converted, is reported
                        // to callers and listeners as NETWORK_ERROR.
                        if (throwable instanceof JsonObjectConverter.ConvertException) {
                            // when this exception is generated, it means that we couldn't convert the server's JSON response into a valid object
                            LogUtils.e(TAG, "Critical error when retrieving training manifest, response format is incorrect");
                            LogUtils.d(TAG, throwable.getMessage());
                        }
                        if (failureAction != null) {
                            failureAction.execute(UpdateManagerFailureReason.NETWORK_ERROR);
                        }
                        EventBus.getDefault().post(UpdateEvent.Companion.updateDidFailEvent(training, UpdateManagerFailureReason.NETWORK_ERROR, updateType));
                    }
                })
                .subscribeWith(new SimpleDisposableObserver<>());
    }

    // Stops an update process for the provided training, if still running/pending. Returns false if the update process cannot be cancelled, true otherwise
    public synchronized boolean cancelUpdateForTraining(final Training training) {
        if (training.getUpdate() == null) {
            return true;
        }
        // With no tracked current update nothing is stopped, and the stored update on the training
        // is left in place.
        if (currentUpdate != null && currentUpdate.getTraining() != null) {
            if (!currentUpdate.getTraining().getUid().equals(training.getUid())) {
                return false;
            }
            // Cancelling is refused once the status is past DOWNLOADING, because later steps are
            // already applying the downloaded files.
            if (currentUpdate.getUpdateStatus().getValue() > TrainingUpdateStatus.DOWNLOADING.getValue()) {
                return false;
            }
        } else {
            return true;
        }
        cancelUpdate(training);
        return true;
    }

    /** DOWNLOAD STEP */

    private boolean includeMedias;

    // Start download for provided training with pre-set medias preferences
    // A download can be started only if there's no update/download already running
    public void startDownloadProcessForTraining(final Training training, boolean includeMedias) {
        updateType = UpdateType.DOWNLOAD;
        this.includeMedias = includeMedias;
        startUpdate(training);
    }

    // Start download for medias of a provided training
    // Medias can be downloaded if there's no update/download already running
    public void startMediasDownload(final Training training) {
        updateType = UpdateType.MEDIAS;
        includeMedias = true;
        startUpdate(training);
    }

    // Start update process/download process normally stopped at completion
    public void startUpdateProcessForTraining(final Training training, final boolean includeMedias) {
        updateType = UpdateType.UPDATE;
        this.includeMedias = includeMedias;
        startUpdate(training);
    }

    // Handle the result from an update check request
    // Update can be canceled if another step is running or pursued if there's a training update pending
    // If a training is already up to date, will report it
    private void handleVersionCheckRequestResult(JSONObject json, Training training, boolean forceUpdate, SuccessAction successAction, FailureAction failureAction) {
        int newVersion = json.optInt("version", 0);
        // A missing "version" reads as 0, which never counts as newer. Only forceUpdate goes ahead
        // in that case.
        if (forceUpdate || (newVersion != 0 && training.getVersion() < newVersion)) {
            // A missing "requiredPlatformVersion" defaults to 13, which passes. A manifest asking
            // for 14 or more fails with WRONG_PLATFORM_VERSION and creates no update.
            final int requiredPlatformVersion = json.optInt("requiredPlatformVersion", 13);
            if (13 < requiredPlatformVersion) {
                LogUtils.e(TAG, "Application platform version is 13 while update requires version " + requiredPlatformVersion);
                if (failureAction != null) {
                    failureAction.execute(UpdateManagerFailureReason.WRONG_PLATFORM_VERSION);
                }
                EventBus.getDefault().post(UpdateEvent.Companion.updateDidFailEvent(training, UpdateManagerFailureReason.WRONG_PLATFORM_VERSION, updateType));
                return;
            }
            if (training.getUpdate() != null) {
                // check if we need to cancel the current process
                TrainingUpdate update = training.getUpdate();
                TrainingUpdateStatus status = update.getUpdateStatus();
                // A pending update for the same version is kept so it can resume. One for another
                // version is dropped only up to the database step. Past that step it is kept even
                // though the manifest differs.
                if (update.getVersion() != newVersion) {
                    if (status.getValue() <= TrainingUpdateStatus.UPDATING_DATABASE.getValue()) {
                        // pending update has another version and has not gone past the database step -> cancel in case the manifest changed
                        cancelUpdate(training);
                    }
                }
            }
            // create a new update if its the first time update process is run for this version manifest
            if (training.getUpdate() == null) {
                // If building the update fails, the transaction is rolled back and neither
                // callback runs.
                try {
                    realm.beginTransaction();
                    TrainingUpdate trainingUpdate = (TrainingUpdate) EntitiesFactory.insertNewEntity("TrainingUpdate", realm);
                    trainingUpdate.configureWithMap(JSONUtils.jsonObjectToMap(json), realm);
                    trainingUpdate.setStartDate(new Date());
                    trainingUpdate.setTraining(training);
                    File downloadFolder = trainingUpdate.downloadFolder();
                    if (!downloadFolder.exists()) {
                        // mkdir creates only the last folder level, so the parent must already
                        // exist.
                        downloadFolder.mkdir();
                    }
                    realm.commitTransaction();
                    LogUtils.d(TAG, "Configuring new update process");
                } catch (Exception exception) {
                    realm.cancelTransaction();
                    exception.printStackTrace();
                    return;
                }
            }
            if (successAction != null) {
                successAction.execute();
            }
        } else {
            LogUtils.d(TAG, "Training already up to date -> do nothing");
            // notify is false because the "no update" event is posted below, after the success
            // callback.
            markTrainingAsUpToDate(training, false);
            if (successAction != null) {
                successAction.execute();
            }
            EventBus.getDefault().post(UpdateEvent.Companion.noUpdateAvailableEvent(training, updateType));
        }
    }

    // Process a training as up to date and save it/post a notification if requested
    private void markTrainingAsUpToDate(final Training training, boolean notify) {
        LogUtils.d(TAG, "Training already up to date -> do nothing");
        realm.beginTransaction();
        training.setAccessible(true);
        training.setLearner(Learner.currentLearner());
        realm.commitTransaction();
        if (notify) {
            EventBus.getDefault().post(UpdateEvent.Companion.noUpdateAvailableEvent(training, updateType));
        }
    }

    /** COMPLETION */

    // Force the completion of an update process
    // This will execute the "seek database update" step (the current update has to be at a database pending state). All update steps before database update step are bypassed (so no update of assets)
    public synchronized void completePendingTrainingUpdate() {
        // Requires currentUpdate to be set and waiting at the database step. Steps before the
        // database step are not rerun.
        currentStep = new UpdateManagerDatabaseUpdateStep(currentUpdate, updateType);
        currentStep.startProcess();
    }

    /** UPDATER MAIN LOOP */

    private AssetsManager trainingAssetsManager;

    private Realm realm = RealmManager.getDefaultRealm();

    private boolean running;

    // Start an update process
    private synchronized void startUpdate(final Training training) {
        // Web content keeps its file names on disk; every other training type gets encoded names.
        encodeFilenamesOnDisk = !(training.getTrainingType() == TrainingType.WEB_CONTENT);
        if (! canStartUpdateProcess(training, true)) {
            return;
        }
        // Without a prepared update, nothing starts; a prepare call must have created one first.
        TrainingUpdate update = training.getUpdate();
        if (update == null) {
          return;
        }

        // send "update will start" event
        EventBus.getDefault().post(UpdateEvent.Companion.updateStartedEvent(training, updateType));

        if (!running) {
            long freeSpace = update.downloadFolder().getUsableSpace();
            long requiredSpace = update.requiredAvailableSpace(training, includeMedias);
            // Free space must be strictly greater than the required space. The shortfall is
            // reported in millions of bytes, rounded up. For example, 150,500,000 required with
            // 100,000,000 free reports 51.
            if (freeSpace <= requiredSpace) {
                EventBus.getDefault().post(UpdateEvent.Companion.updateDidFailBecauseMissingSpaceEvent(training, (long)Math.ceil((requiredSpace-freeSpace)/1000000f),updateType));
                return;
            }
            currentUpdate = update;

            // The downloaded size restarts at 0 because FileDownloaded events add to it. Without
            // the reset, a resumed run would double count.
            realm.beginTransaction();
            Learner.currentLearner().setUserNotifiedWrongPlatformVersion(false);
            update.setDownloadedSize(0);
            trainingAssetsManager = AssetsManager.Companion.forTraining(training);
            update.setUserNotifiedNotEnoughSpace(false);
            realm.commitTransaction();

            // Stays true until cancelUpdate or performUpdateCompletion, and blocks any other
            // startUpdate meanwhile.
            running = true;

            LogUtils.d(TAG, "Starting update for training: " + training.getUid());
            // Resumes from the stored status, so an interrupted update continues at the step it
            // reached.
            processUpdateCurrentStep(update);
        } else {
            LogUtils.d(TAG, "Update already running");
        }
    }

    // Creates and starts the step matching the current status of the update
    private synchronized void processUpdateCurrentStep(TrainingUpdate update) {
        try {
            LogUtils.d(TAG, "Processing step <" + update.getUpdateStatus().toString() + ">");
            switch (update.getUpdateStatus()) {
                case DOWNLOADING:
                    LogUtils.d(TAG, "Starting files download process");
                    currentStep = new UpdateManagerDownloadStep(update, updateType, includeMedias, trainingAssetsManager, encodeFilenamesOnDisk);
                    break;
                case UPDATING_ASSETS:
                    if (updateType == UpdateType.MEDIAS) {
                        LogUtils.d(TAG, "Starting medias update process");
                        currentStep = new UpdateManagerMediasUpdateStep(update, trainingAssetsManager);
                    } else {
                        LogUtils.d(TAG, "Starting assets update process");
                        currentStep = new UpdateManagerAssetsUpdateStep(update, trainingAssetsManager, encodeFilenamesOnDisk);
                    }
                    break;
                case UPDATING_DATABASE:
                    LogUtils.d(TAG, "Starting update database step");
                    // No step runs here. The process pauses with running still true until
                    // completePendingTrainingUpdate is called.
                    EventBus.getDefault().post(UpdateEvent.Companion.updateAvailableEvent(update.getTraining(), updateType));
                    currentStep = null;
                    break;
                case COMPLETION:
                    LogUtils.d(TAG, "Starting completion update process");
                    currentStep = new UpdateManagerCompletionStep(update, trainingAssetsManager);
                    break;
                default:
                    currentStep = null;
                    break;
            }
            if (currentStep != null) {
                currentStep.startProcess();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            LogUtils.d(TAG, "Critical error, an exception was thrown during update, cancelling it");
            EventsTrackingManager.trackError("TrainingInstallCriticalException", exception);
            if (update != null) {
                Training failedTraining = update.getTraining();
                cancelUpdate(failedTraining);
                EventBus.getDefault().post(UpdateEvent.Companion.updateDidFailEvent(failedTraining, UpdateManagerFailureReason.CRITICAL_FAILURE, updateType));
            }
        }
    }

    // Cancels the provided update immediately : stops the current step and deletes the update
    private synchronized void cancelUpdate(Training training) {
        LogUtils.d(TAG, "Cancelling update");
        TrainingUpdate update = training.getUpdate();
        currentUpdate = null;
        if (currentStep != null) {
            // The running step is stopped before the update's own cleanup and deletion, so it does
            // not keep working on a removed object.
            currentStep.cancelProcess();
        }
        currentStep = null;
        running = false;
        update.cancelUpdate();
        RealmManager.getDefaultRealm().beginTransaction();
        // The links are cleared before deleting so the training does not point at a deleted Realm
        // object.
        update.setTraining(null);
        update.delete();
        training.setUpdate(null);
        RealmManager.getDefaultRealm().commitTransaction();
    }

    // Execute the completion steps for an update process : reload assets, update version & learner, etc...
    private synchronized void performUpdateCompletion(final TrainingUpdate update) {
        LogUtils.d(TAG, "Completing update....");
        // Assets and localizables are reloaded before the training is saved with its new version.
        trainingAssetsManager.reloadAssetsData();
        LocalizationManager.INSTANCE.reloadLocalizables();

        RealmManager.getDefaultRealm().beginTransaction();
        final Training training = update.getTraining();
        training.setVersion(update.getVersion());
        training.setLearner(Learner.currentLearner());
        training.setAccessible(true);
        training.refreshLocalizedData();
        // Only a first download marks path progress as not synced.
        if (updateType == UpdateType.DOWNLOAD) {
            // mark training path progress as "not synced"
            training.setProgressSynced(false);
        }

        // Records whether this run included medias.
        training.setOfflineVideos(includeMedias);
        training.setUpdateAvailable(false);
        if (BuildType.currentBuildType() == BuildType.PRODUCTION || BuildType.currentBuildType() == BuildType.ADHOC) {
            FirebaseCrashlytics.getInstance().setCustomKey("Data version", update.getVersion());
        }

        String changelog = null;
        // The changelog exists only for updates, in the training's current language, and may be
        // null. It is read before update.delete(), since a deleted Realm object can no longer be
        // read.
        if (updateType == UpdateType.UPDATE) {
            ArchivableMap updateChangelog = (ArchivableMap)update.getChangelog();
            if (updateChangelog != null) {
                changelog = (String) updateChangelog.get(training.getCurrentLanguageCode());
            }
        }

        running = false;
        currentStep = null;
        // The update is deleted in the same transaction as the training changes, so the new
        // version and the removed update are committed together.
        update.delete();
        RealmManager.getDefaultRealm().commitTransaction();

        // Posted after the commit so listeners see the saved training.
        EventBus.getDefault().post(UpdateEvent.Companion.updateCompletedEvent(training, changelog, updateType));
        LogUtils.d(TAG, "Update process completed");
        Map<String, String> attributes = CollectionUtils.orderedMapFromPairs(
                "training", training.getUid());
        if (updateType == UpdateType.DOWNLOAD) {
            EventsTrackingManager.trackEvent("TrainingInstallCompleted", "Action", attributes, false);
            ActivitiesTracker.INSTANCE.insertUserTrainingPathUpdatedForEvent("training-downloaded", training);
        } else if (updateType == UpdateType.UPDATE) {
            EventsTrackingManager.trackEvent("TrainingUpdateCompleted", "Action", attributes, false);
        }
    }

    // Listen for events posted by the update steps
    // An event can be : a step failure (step request was server error, file download failed...), a file download completion (notifies the download progress) and a step completion
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateManagerEvent event) {
        UpdateManagerStep step;
        switch (event.getEventType()) {
            case StepCompleted:
                LogUtils.d(TAG, "Step completed <" + event.getStep().status().toString() + ">");
                step = event.getStep();
                // The next step is chosen from the update's status after executeCompletion has
                // run.
                step.executeCompletion(currentUpdate);
                // A finished completion step ends the process instead of dispatching another step.
                if (step.status() == TrainingUpdateStatus.COMPLETION) {
                    performUpdateCompletion(currentUpdate);
                } else {
                    processUpdateCurrentStep(currentUpdate);
                }
                break;
            case StepFailure:
                LogUtils.d(TAG, "Step failure <" + event.getStep().status().toString() + ">");
                // The failure is posted before cancelUpdate, while currentUpdate still holds the
                // training.
                EventBus.getDefault().post(UpdateEvent.Companion.updateDidFailEvent(currentUpdate.getTraining(), UpdateManagerFailureReason.PROCESSING_ERROR, updateType));
                cancelUpdate(currentUpdate.getTraining());
                break;
            case FileDownloadDidFail:
                LogUtils.d(TAG, "Step failure <" + event.getStep().status().toString() + ">");
                // cancelUpdate clears currentUpdate, so keep the training first
                Training failedTraining = currentUpdate.getTraining();
                cancelUpdate(failedTraining);
                EventBus.getDefault().post(UpdateEvent.Companion.updateDidFailEvent(failedTraining, UpdateManagerFailureReason.FILE_DOWNLOAD, updateType));
                break;
            case FileDownloaded:
                realm.beginTransaction();
                // The file length is cast to int before being added to the running total.
                currentUpdate.setDownloadedSize(currentUpdate.getDownloadedSize() + (int) event.getFile().length());
                realm.commitTransaction();
                break;
        }
    }

    // Can start an update process only if server URL is present
    private boolean canStartUpdateProcess(Training training, boolean sendNotification) {
        // A null or empty server domain disables updates. The training is still marked accessible
        // so downloaded data stays usable.
        if (TextUtils.isEmpty(AppConfig.sharedInstance().serverDomainContent())) {
            markTrainingAsUpToDate(training, sendNotification);
            LogUtils.w(TAG, "WARNING ! Data update is disabled because there is no server url specified in conf!");
            return false;
        }
        return true;
    }

    /** PRIMITIVES */

    private static final String TAG = "UpdateManager";

    private UpdateManagerStep currentStep;

    /**
     * Set by each start method before startUpdate and used in every event posted afterwards.
     */
    private UpdateType updateType;
    
    public interface SuccessAction {
        void execute();
    }

    /**
     * Receives the reason a preparation failed.
     */
    public interface FailureAction {
        void execute(UpdateManagerFailureReason notifyReason);
    }
}
