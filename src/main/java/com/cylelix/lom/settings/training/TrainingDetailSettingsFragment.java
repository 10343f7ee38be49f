/*
 * Builds the settings screen for one training as a vertical stack of option views and reacts to
 * their callbacks. The training is looked up by uid from the fragment arguments in onCreate, and
 * updateItems fills rootLayout from it once the view exists. Each callback confirms or performs an
 * action: downloading or removing media, changing language, editing the live session code, opening
 * the training path or deleting the training. Many of them write the Realm object inside a
 * transaction and then post TrainingSettingsEvent. The fragment listens on the default EventBus
 * only between onStart and onStop, for language, live code and update results.
 */
package com.cylelix.lom.settings.training;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.cylelix.framework.utils.AlertsUtils;
import com.cylelix.framework.utils.CollectionUtils;
import com.cylelix.framework.utils.DialogUtils;
import com.cylelix.framework.utils.LogUtils;
import com.cylelix.framework.utils.UIUtils;
import com.cylelix.lom.AbstractFragment;
import com.cylelix.lom.data.dataUpdate.UpdateManager;
import com.cylelix.lom.data.dataUpdate.UpdateManagerFailureReason;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.Training;
import com.cylelix.lom.data.realm.RealmManager;
import com.cylelix.lom.data.types.InstallDialogType;
import com.cylelix.lom.dialogs.install.InstallDialogFragment;
import com.cylelix.lom.dialogs.microLearning.MicroLearningDialogFragment;
import com.cylelix.lom.events.LiveSessionCodeEvent;
import com.cylelix.lom.events.LocalizationEvent;
import com.cylelix.lom.events.TrainingSettingsEvent;
import com.cylelix.lom.events.UpdateEvent;
import com.cylelix.lom.utils.NavigationUtils;
import com.cylelix.lom.utils.StringUtils;
import com.cylelix.lom.utils.analytics.EventsTrackingManager;
import com.cylelix.lom.utils.configuration.AppConfig;
import com.cylelix.lom.utils.configuration.StyleManager;
import com.cylelix.lom.utils.liveSession.LiveSessionUtils;
import com.cylelix.lom.utils.localization.LocalizationManager;
import com.cylelix.tom5.acquadiparma.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrainingDetailSettingsFragment extends AbstractFragment implements
        SettingsDownloadView.Listener,
        SettingsLanguageView.Listener,
        SettingsLiveView.Listener,
        SettingsTrainingPathView.Listener,
        SettingsArchiveView.Listener {

    private static final String TAG = TrainingDetailSettingsFragment.class.getSimpleName();

    /**
     * Bundle key under which newInstance stores the training uid and onCreate reads it back.
     */
    private final static String ARG_TRAINING_ID = "arg_training_id";

    /**
     * Only the uid goes into the arguments, so onCreate can look the entity up again whenever the
     * fragment is created from its arguments.
     */
    public static TrainingDetailSettingsFragment newInstance(final Training training) {
        final Bundle args = new Bundle();
        args.putString(ARG_TRAINING_ID, training.getUid());
        final TrainingDetailSettingsFragment fragment = new TrainingDetailSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.rootLayout)
    LinearLayout rootLayout;

    /**
     * Option views created by updateItems; download, live and trainingPath stay null unless their
     * condition in updateItems holds, and each rebuild replaces them.
     */
    private SettingsDownloadView download;
    private SettingsLanguageView languages;
    private SettingsLiveView live;
    private SettingsTrainingPathView trainingPath;
    private SettingsArchiveView archive;

    /**
     * Resolved in onCreate from the uid argument; every handler below reads and writes this one
     * instance.
     */
    private Training training;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            // Looks the entity up by type name and uid; the cast expects the factory to return a
            // Training for that name.
            training = (Training) EntitiesFactory.entityForUID("Training", arguments.getString(ARG_TRAINING_ID));
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The option list is built here, once the view exists, because updateItems adds to
        // rootLayout.
        updateItems();
    }

    public void updateItems() {
        // Clears earlier views first, so repeated calls rebuild the list instead of appending
        // duplicates.
        rootLayout.removeAllViews();

        addSectionHeader("SettingsViewController.title");

        // The download toggle is offered only when the app config does not disable video
        // streaming.
        if (!AppConfig.sharedInstance().disableVideoStreaming()) {
            download = new SettingsDownloadView(getContext());
            download.configureWithTraining(training);
            download.setListener(this);
            rootLayout.addView(download);
        }

        languages = new SettingsLanguageView(getContext());
        languages.configureWithTraining(training, false, true, true);
        languages.setListener(this);
        rootLayout.addView(languages);

        // The live and training path sections appear only when the training allows them.
        if (training.isLiveEnabled()) {
            live = new SettingsLiveView(getContext());
            live.configureWithTraining(training);
            live.setListener(this);
            rootLayout.addView(live);
        }


        if (training.trainingPathCanBeUpdated()) {
            trainingPath = new SettingsTrainingPathView(getContext());
            trainingPath.configureWithTraining(training);
            trainingPath.setListener(this);
            rootLayout.addView(trainingPath);
        }
    }

    private void addSectionHeader(final String key) {
        // Inflated with attachToRoot false so the header gets rootLayout's layout params but is
        // added explicitly below.
        final TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(com.cylelix.lom.R.layout.item_simple_header, rootLayout, false);
        textView.setText(StringUtils.toUpperCase(LocalizationManager.localizedString(key)));
        rootLayout.addView(textView);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribed only between onStart and onStop, so results posted while the fragment is
        // stopped do not reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void configureStyle() {
        final int backgroundColor = StyleManager.sharedInstance().colorForKey("settings.background");
        rootLayout.setBackgroundColor(backgroundColor);
    }

    @Override
    protected int getLayoutResource() {
        return com.cylelix.lom.R.layout.fragment_training_detail_settings;
    }

    // region Download
    @Override
    public void onDownloadStateChanged(final boolean downloadEnabled) {
        // The switch has already changed when this runs, so each cancel action flips it back:
        // cancelling an enable unchecks it, and cancelling a disable checks it again.
        if (downloadEnabled) {
            DialogUtils.Builder()
                    .iconLottie(com.cylelix.lom.R.raw.animation_download)
                    .title("TrainingDetailViewController.downloadAllVideos.title")
                    .message("TrainingDetailViewController.downloadAllVideos.message")
                    .positive("globals.download")
                    .positiveAction(view -> downloadOfflineVideos(training))
                    .negative("globals.cancel")
                    .negativeAction(view -> download.setChecked(false))
                    .buildAndShow();
        } else {
            DialogUtils.Builder()
                    .iconLottie(com.cylelix.lom.R.raw.animation_download)
                    .title("TrainingDetailViewController.clearVideosCache.title")
                    .message("TrainingDetailViewController.clearVideosCache.message")
                    .positive("globals.remove")
                    .positiveAction(view -> removeOfflineVideos(training))
                    .negative("globals.cancel")
                    .negativeAction(view -> download.setChecked(true))
                    .buildAndShow();
        }
    }

    /**
     * Blocks input and shows a spinner, then asks UpdateManager to prepare media info; success
     * opens the install dialog and starts the download, failure resets the switch. Both paths hide
     * the spinner and restore input.
     */
    private void downloadOfflineVideos(final Training training) {
        EventsTrackingManager.trackEvent("TrainingDetailMediaDownloaded", "Action", CollectionUtils.orderedMapFromPairs("training", training.getUid()), false);
        UIUtils.disableUserInteraction(getActivity());
        DialogUtils.sharedInstance().showProcessing(getContext(), LocalizationManager.localizedString("globals.loading"));
        UpdateManager.sharedInstance().prepareTrainingUpdateInformationForMediasDownload(training, new UpdateManager.SuccessAction() {
            @Override
            public void execute() {
                EventBus.getDefault().post(new TrainingSettingsEvent());
                DialogUtils.sharedInstance().hideProcessing();
                UIUtils.enableUserInteraction(getActivity());
                final InstallDialogFragment dialogFragment = InstallDialogFragment.Companion.newInstance(training, InstallDialogType.MEDIAS);
                NavigationUtils.INSTANCE.showDialogFragment(dialogFragment);
                // The download is started only from this success path, after preparation has
                // finished.
                UpdateManager.sharedInstance().startMediasDownload(training);
            }
        }, new UpdateManager.FailureAction() {
            @Override
            public void execute(final UpdateManagerFailureReason failureReason) {
                // Unchecks the switch again, since no download was started.
                download.setChecked(false);
                DialogUtils.sharedInstance().hideProcessing();
                UIUtils.enableUserInteraction(getActivity());
                LogUtils.e(TAG, "Download videos: failed");
            }
        });
    }

    /**
     * Runs synchronously on the calling thread, so the spinner is shown and hidden within this one
     * call.
     */
    private void removeOfflineVideos(final Training training) {
        EventsTrackingManager.trackEvent("TrainingDetailMediaDeleted", "Action", CollectionUtils.orderedMapFromPairs("training", training.getUid()), false);
        UIUtils.disableUserInteraction(getActivity());
        DialogUtils.sharedInstance().showProcessing(getContext(), LocalizationManager.localizedString("globals.loading"));
        // deleteOfflineVideos runs inside a write transaction, which Realm requires for changes to
        // managed objects.
        RealmManager.getDefaultRealm().beginTransaction();
        training.deleteOfflineVideos();
        RealmManager.getDefaultRealm().commitTransaction();
        EventBus.getDefault().post(new TrainingSettingsEvent());
        DialogUtils.sharedInstance().hideProcessing();
        UIUtils.enableUserInteraction(getActivity());
    }
    // endregion

    // region Language
    @Override
    public void onLanguageChanged(final int position, final String languageId, final String languageCode) {
        // Input stays blocked and the spinner visible until a LocalizationEvent reaches onEvent,
        // which undoes both; position and languageCode are not used here.
        DialogUtils.sharedInstance().showProcessing(getActivity(), LocalizationManager.localizedString("globals.loading"));
        UIUtils.disableUserInteraction(getActivity());
        LocalizationManager.INSTANCE.changeTrainingLanguage(training, languageId);
        EventsTrackingManager.trackEvent("TrainingDetailLanguageChanged", "Action", CollectionUtils.orderedMapFromPairs("training", training.getUid()), false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final LocalizationEvent event) {
        // The spinner and input lock are released for every event type, including those the switch
        // ignores.
        DialogUtils.sharedInstance().hideProcessing();
        UIUtils.enableUserInteraction(getActivity());
        switch (event.getEventType()) {
            case LanguageUpdateSuccessful:
                // goBack leaves this settings screen, then the same training is opened anew so it
                // is shown in the new language.
                Training updatedTraining = training;
                NavigationUtils.INSTANCE.goBack();
                NavigationUtils.INSTANCE.showTraining(getActivity(), updatedTraining);
                break;
            case LanguageUpdateFailed:
                AlertsUtils.alertError("Error while changing language");
                break;
            default:
                break;
        }
    }
    // endregion

    // region Live
    @Override
    public void onLiveCodeClick() {
        // With no code yet, the prompt appears directly; otherwise a chooser offers reset (index
        // 0) or edit (index 1).
        if (TextUtils.isEmpty(training.getLiveSessionCode())) {
            LiveSessionUtils.askLiveSessionCodeForTraining(getActivity(), training, new Runnable() {
                @Override
                public void run() {
                    updateLiveButtonAndClosePanel();
                }
            }, null);
        } else {
            CharSequence[] items = {
                    LocalizationManager.localizedString("globals.reset"),
                    LocalizationManager.localizedString("globals.edit")
            };

            AlertDialog dlg = new AlertDialog.Builder(getActivity())
                    .setTitle(LocalizationManager.localizedString("TrainingDetailViewController.chooseOption.message"))
                    .setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int index) {
                            switch (index) {
                                case 0: {
                                    // Reset clears the code and the session id in one transaction,
                                    // so both are cleared together.
                                    RealmManager.getDefaultRealm().beginTransaction();
                                    training.setLiveSessionCode(null);
                                    training.setLiveSessionId(null);
                                    RealmManager.getDefaultRealm().commitTransaction();
                                    EventsTrackingManager.trackEvent("TrainingDetailLiveSessionCodeModified", "Action", CollectionUtils.orderedMapFromPairs("training", training.getUid()), false);
                                    updateLiveButtonAndClosePanel();
                                    break;
                                }
                                case 1: {
                                    LiveSessionUtils.askLiveSessionCodeForTraining(getContext(), training, new Runnable() {
                                        public void run() {
                                            updateLiveButtonAndClosePanel();
                                        }
                                    }, null);
                                    break;
                                }
                                default:
                                    break;
                            }

                            // The chooser is dismissed for every index, including ones other than
                            // 0 and 1.
                            dialog.dismiss();
                        }
                    }).create();
            dlg.show();
        }
    }
    // endregion

    // region MicroLearning
    @Override
    public void onMicroLearningClick() {
        // The path dialog opens when a path is generated, or when micro-learning is on and the
        // first sequence is done; otherwise an info message appears. Example: micro-learning
        // enabled, first sequence incomplete and no generated path gives the message.
        if (training.isTrainingPathGenerated() || (training.isMicroLearningEnabled() && training.getFirstSequence().isCompleted())) {
            final MicroLearningDialogFragment fragment = MicroLearningDialogFragment.newInstance(training, true);
            fragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(final DialogInterface dialog) {
                    // Both branches post TrainingSettingsEvent 500 ms after the user closes the
                    // dialog or taps OK, run through the view's handler on the main thread.
                    trainingPath.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new TrainingSettingsEvent());
                        }
                    }, 500);
                }
            });
            NavigationUtils.INSTANCE.showDialogFragment(fragment);
        } else {
            DialogUtils.Builder()
                    .iconVector(com.cylelix.lom.R.drawable.ic_alert_info)
                    .message("TrainingDetailViewController.completeFirstActivityFirst.message")
                    .positive("globals.ok")
                    .positiveAction(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            trainingPath.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new TrainingSettingsEvent());
                                }
                            }, 500);
                        }
                    })
                    .buildAndShow();
        }
    }
    // endregion

    // region Archive
    @Override
    public void onArchiveClick() {
        // After delete the Realm object is no longer valid, so nothing below reads training.
        if (training != null) {
            RealmManager.getDefaultRealm().beginTransaction();
            training.delete();
            RealmManager.getDefaultRealm().commitTransaction();
        }
        // The settings event fires at 500 ms and navigation back at 1000 ms, so subscribers react
        // before this screen is left.
        archive.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new TrainingSettingsEvent());
            }
        }, 500);
        archive.postDelayed(new Runnable() {
            @Override
            public void run() {
                NavigationUtils.INSTANCE.goBack();
            }
        }, 1000);
    }
    // endregion

    private void updateLiveButtonAndClosePanel() {
        // Refreshes the live view from the training, then posts TrainingSettingsEvent after 500
        // ms; the reset choice and both code prompts call it.
        live.configureWithTraining(training);
        live.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new TrainingSettingsEvent());
            }
        }, 500);
    }

    /**
     * No thread mode is given, so EventBus runs this on the posting thread.
     */
    @Subscribe
    public void onEvent(final LiveSessionCodeEvent event) {
        live.configureWithTraining(training);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final UpdateEvent event) {
        // Only completed updates refresh the download toggle, and only when that view was added,
        // since download stays null when streaming is disabled.
        if (event.getEventType() == UpdateEvent.UpdateEventType.UpdateCompleted
                && download != null) {
            download.configureWithTraining(training);
        }
    }
}
