/*
 * Joins a learner to a trainer's live session, checks with the server whether a live activity is
 * open, and releases the held live results for upload. askLiveSessionCodeForTraining reads a code
 * from a dialog and hands it to registerLiveSessionCode. That method calls the server behind a
 * blocking progress dialog and stores the returned session id and code on the training.
 * liveSessionActive goes through that flow first when the training has no code, calls itself again
 * once registered, and then asks whether the sequence's activity is opened. Each callback reports
 * to the caller's success or failure action through run, which ignores a null action.
 */
package com.cylelix.lom.utils.liveSession;

import android.content.Context;
import android.text.TextUtils;

import com.cylelix.framework.utils.AlertsUtils;
import com.cylelix.framework.utils.CollectionUtils;
import com.cylelix.framework.utils.DialogUtils;
import com.cylelix.framework.utils.LogUtils;
import com.cylelix.lom.R;
import com.cylelix.lom.data.SessionDataManager;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.Sequence;
import com.cylelix.lom.data.model.impl.Session;
import com.cylelix.lom.data.model.impl.Training;
import com.cylelix.lom.data.model.realm.RealmSession;
import com.cylelix.lom.data.realm.RealmManager;
import com.cylelix.lom.dialogs.views.EditDialogView;
import com.cylelix.lom.utils.analytics.EventsTrackingManager;
import com.cylelix.lom.utils.localization.LocalizationManager;
import com.cylelix.lom.wsTom.services.api.LiveSession;
import com.cylelix.lom.wsTom.tools.DisposableHttpObserver;
import com.cylelix.lom.wsTom.tools.ModelHelper;

import org.json.JSONObject;

import java.util.List;

import io.reactivex.rxjava3.disposables.Disposable;
import io.realm.Realm;
import io.realm.RealmResults;
import retrofit2.HttpException;

/**
 * Live sessions: a trainer opens the activities of a training to the learners who joined the session
 * with its code. The code (and the live session id the server gives for it) is kept by the training; the
 * results of the live activities are held until {@link #syncLiveSession(Context)} sends them.
 */
public class LiveSessionUtils {

    private static final String TAG = "LiveSessionUtils";

    /**
     * Key of the session id in the registration answer. When the key is absent, null is stored as
     * the id while the code is still saved.
     */
    private static final String LIVE_SESSION_ID_KEY = "liveSessionId";
    /**
     * Key of the flag in the opened-activity answer. A missing key reads as false, so the learner
     * is told to wait.
     */
    private static final String OPENED_KEY = "opened";
    /**
     * Server status meaning the code or session is unknown. It gets its own message instead of the
     * generic network error.
     */
    private static final int HTTP_NOT_FOUND = 404;

    /**
     * Only static helpers, so no instance is made.
     */
    private LiveSessionUtils() {
    }

    /**
     * Asks the learner the code of the live session of the training and registers the learner in that
     * session; the training keeps the code and the session id.
     * @param successAction run once the learner is registered
     * @param failureAction run when the learner cancels or the code is refused (may be null)
     */
    public static void askLiveSessionCodeForTraining(final Context context, final Training training,
                                                     final Runnable successAction, final Runnable failureAction) {
        // Edit dialog whose validate and cancel buttons each end the flow through one of the
        // caller's actions.
        DialogUtils.Builder()
                .editText()
                .iconLottie(R.raw.animation_key)
                .title("TrainingDetailViewController.liveSessionCode.title")
                .message("TrainingDetailViewController.liveSessionCode.message")
                .editHint("TrainingDetailViewController.liveSessionCode.placeholder")
                .positive("globals.validate")
                .positiveEditAction(new EditDialogView.Action() {
                    @Override
                    public void executeAction(String editDialogValue) {
                        // A null value counts as empty. Trimming means " AB12 " is sent as "AB12",
                        // and a code of only spaces becomes empty.
                        String code = editDialogValue == null ? "" : editDialogValue.trim();
                        // An empty code fails at once, with no server call and no alert.
                        if (TextUtils.isEmpty(code)) {
                            run(failureAction);
                            return;
                        }
                        registerLiveSessionCode(context, training, code, successAction, failureAction);
                    }
                })
                .negative("globals.cancel")
                .negativeEditAction(new EditDialogView.Action() {
                    @Override
                    public void executeAction(String editDialogValue) {
                        // Cancelling counts as a failure, so callers waiting on the code can go
                        // on.
                        run(failureAction);
                    }
                })
                .buildAndShow();
    }

    /**
     * Returns the subscription, but askLiveSessionCodeForTraining does not keep it, so the request
     * is not tied to the screen.
     */
    private static Disposable registerLiveSessionCode(final Context context, final Training training, final String code,
                                                      final Runnable successAction, final Runnable failureAction) {
        // Only the uid is captured. The training is looked up again when the answer arrives
        // instead of using the passed object later.
        final String trainingUid = training.getUid();
        // Shown before the request starts; the doFinally below hides it however the stream ends,
        // disposal included.
        DialogUtils.sharedInstance().showBlockingProcessing(context, LocalizationManager.localizedString("globals.loading"));
        return LiveSession.registerLearner(training, code)
                .flatMap(ModelHelper.responseJsonObjectExtractor)
                .doFinally(() -> DialogUtils.sharedInstance().hideBlockingProcessing(context))
                .subscribeWith(new DisposableHttpObserver<JSONObject>() {
                    @Override
                    public void onNext(JSONObject response) {
                        // If the training no longer exists when the answer comes, the failure
                        // action runs and nothing is stored.
                        final Training registeredTraining = EntitiesFactory.entityForUID(Training.ENTITY_NAME, trainingUid);
                        if (registeredTraining == null) {
                            run(failureAction);
                            return;
                        }
                        final String liveSessionId = response.optString(LIVE_SESSION_ID_KEY, null);
                        // Id and code are written in one transaction, since managed Realm objects
                        // can only change inside a write.
                        RealmManager.getDefaultRealm().executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                registeredTraining.setLiveSessionId(liveSessionId);
                                registeredTraining.setLiveSessionCode(code);
                            }
                        });
                        // Tracked only after the values are stored, and before the success action.
                        EventsTrackingManager.trackEvent("TrainingDetailLiveSessionCodeModified", "Action",
                                CollectionUtils.orderedMapFromPairs("training", trainingUid), false);
                        // Runs after the commit. The retry in liveSessionActive reads the code
                        // back from the training and would ask again if it were not stored yet.
                        run(successAction);
                    }

                    @Override
                    public void onHttpError(HttpException exception) {
                        // For example, a wrong code answered with 404 shows the
                        // unknown-live-session message; a 500 shows the generic network message.
                        if (exception.code() == HTTP_NOT_FOUND) {
                            AlertsUtils.alertInfo(LocalizationManager.localizedString("TrainingDetailViewController.liveSessionUnknown.error.message"));
                        } else {
                            AlertsUtils.alertInfo(LocalizationManager.localizedString("globals.standard.network.error.message"));
                        }
                        // The alert is shown first, then the failure action runs.
                        run(failureAction);
                    }

                    @Override
                    public void onOtherError(Throwable error) {
                        // Failures without an HTTP status get the generic network message.
                        AlertsUtils.alertInfo(LocalizationManager.localizedString("globals.standard.network.error.message"));
                        run(failureAction);
                    }
                });
    }

    /**
     * Runs the action when the trainer has opened the live activity (the code of the live session is
     * asked first when the learner has not joined one); otherwise tells the learner to wait and runs the
     * failure action.
     * @return the check, to dispose of with the screen
     */
    public static Disposable liveSessionActive(final Context context, final Sequence sequence,
                                               final Runnable action, final Runnable failureAction) {
        final Training training = sequence.getTraining();
        // With no code, nothing is sent yet. The learner registers first, and the check restarts
        // only if registration succeeds.
        if (TextUtils.isEmpty(training.getLiveSessionCode())) {
            askLiveSessionCodeForTraining(context, training, new Runnable() {
                @Override
                public void run() {
                    // This second pass finds the stored code and goes straight to the server
                    // check.
                    liveSessionActive(context, sequence, action, failureAction);
                }
            }, failureAction);
            // The check has not started yet. The later check's subscription is not returned, so
            // disposing this value does not cancel it.
            return Disposable.empty();
        }

        // Blocking dialog shown before the request and hidden by doFinally on every ending.
        DialogUtils.sharedInstance().showBlockingProcessing(context,
                LocalizationManager.localizedString("UnlockConditionStrategyLiveSessionHandler.lookingForLiveSession.message"));
        return LiveSession.checkOpenedActivity(sequence)
                .flatMap(ModelHelper.responseJsonObjectExtractor)
                .doFinally(() -> DialogUtils.sharedInstance().hideBlockingProcessing(context))
                .subscribeWith(new DisposableHttpObserver<JSONObject>() {
                    @Override
                    public void onNext(JSONObject response) {
                        // {"opened":true} runs the action; {"opened":false} or {} shows the wait
                        // dialog.
                        if (response.optBoolean(OPENED_KEY)) {
                            run(action);
                        } else {
                            DialogUtils.Builder()
                                    .iconLottie(R.raw.animation_wait)
                                    .title("UnlockConditionStrategyLiveSessionHandler.liveSessionNotOpenedYet.title")
                                    .message("UnlockConditionStrategyLiveSessionHandler.liveSessionNotOpenedYet.message")
                                    .positive("globals.ok")
                                    .buildAndShow();
                            // Runs right away, without waiting for the learner to close the wait
                            // dialog.
                            run(failureAction);
                        }
                    }

                    @Override
                    public void onHttpError(HttpException exception) {
                        // Same handling as registration: a 404 means the stored session is unknown
                        // to the server.
                        if (exception.code() == HTTP_NOT_FOUND) {
                            AlertsUtils.alertInfo(LocalizationManager.localizedString("TrainingDetailViewController.liveSessionUnknown.error.message"));
                        } else {
                            AlertsUtils.alertInfo(LocalizationManager.localizedString("globals.standard.network.error.message"));
                        }
                        run(failureAction);
                    }

                    @Override
                    public void onOtherError(Throwable error) {
                        AlertsUtils.alertInfo(LocalizationManager.localizedString("globals.standard.network.error.message"));
                        run(failureAction);
                    }
                });
    }

    /**
     * Sends the results of the live activities: the sessions of a live session, held until now, can be
     * uploaded, and the upload starts.
     */
    @SuppressWarnings("unchecked")
    public static void syncLiveSession(Context context) {
        Realm realm = RealmManager.getDefaultRealm();
        // Held live results are sessions not yet uploadable that carry a live session id; the
        // query also drops sessions whose id is empty.
        RealmResults<RealmSession> heldSessions = realm.where(RealmSession.class)
                .equalTo(Session.CAN_BE_UPLOADED_ATTRIBUTE, false)
                .isNotEmpty(Session.LIVE_SESSION_ID_ATTRIBUTE)
                .findAll();
        final List<Session> sessions = EntitiesFactory.entitiesForRealmObjects(heldSessions);
        if (!sessions.isEmpty()) {
            // Joins a transaction the caller already opened, because Realm cannot begin a second
            // one inside it. Only a transaction opened here is committed here.
            boolean ownTransaction = !realm.isInTransaction();
            if (ownTransaction) {
                realm.beginTransaction();
            }
            for (Session session : sessions) {
                // Sessions of sandbox trainings stay held. A session whose training is not found
                // is released like any other.
                Training training = EntitiesFactory.entityForUID(Training.ENTITY_NAME, session.getTrainingId(), realm);
                if (training != null && training.isSandbox()) {
                    continue;
                }
                // Changed inside the transaction opened or joined above.
                session.setCanBeUploaded(true);
            }
            if (ownTransaction) {
                realm.commitTransaction();
            }
            // The count includes sandbox sessions that stayed held.
            LogUtils.d(TAG, sessions.size() + " live session result(s) to send");
        }
        // Starts the upload even when no live result was found.
        SessionDataManager.INSTANCE.uploadData();
    }

    /**
     * Lets callers pass null for either action.
     */
    private static void run(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }
}
