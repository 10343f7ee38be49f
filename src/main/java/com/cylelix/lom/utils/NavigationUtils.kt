/*
 * Routes the app to its screens. Most methods build a fragment, dialog or intent, then either
 * start an activity directly or post a NavigationEvent or ShowDialogEvent on the default EventBus
 * for a subscriber to push, pop or display it. showSequence is the central path: it checks
 * coaching locks, authentication, micro-learning step dates and path generation, the sequence's
 * own unlock conditions and the live-session code, and it re-enters itself as the callback
 * whenever the user can clear a check. Wall communications are dispatched by type to handlers that
 * read their data map, open the matching viewer and record an analytics event. Realm changes are
 * made inside begin/commit transactions on the default realm.
 */
package com.cylelix.lom.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.cylelix.framework.platform.IntentUtils
import com.cylelix.framework.utils.AlertsUtils
import com.cylelix.framework.utils.CollectionUtils
import com.cylelix.framework.utils.DateUtils
import com.cylelix.framework.utils.DialogUtils
import com.cylelix.framework.utils.JSONUtils
import com.cylelix.framework.utils.LogUtils
import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.AbstractMainActivity
import com.cylelix.lom.MultiMainActivity
import com.cylelix.lom.R
import com.cylelix.lom.apps.AppsFragment
import com.cylelix.lom.catalog.CatalogFragment
import com.cylelix.lom.catalog.categories.CatalogCategoriesFragment
import com.cylelix.lom.comments.CommentsFragment
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.archive.ArchivableMap
import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.Coaching
import com.cylelix.lom.data.model.impl.CoachingToolbox
import com.cylelix.lom.data.model.impl.Communication
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.model.impl.Publisher
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.SequenceOpenURL
import com.cylelix.lom.data.model.impl.SequenceSkillAssessment
import com.cylelix.lom.data.model.impl.SequenceSurvey
import com.cylelix.lom.data.model.impl.SequenceWebContent
import com.cylelix.lom.data.model.impl.ToolboxCategory
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.model.impl.TrainingCategory
import com.cylelix.lom.data.model.impl.TrainingWebContent
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.data.types.CoachingType
import com.cylelix.lom.data.types.DashboardType
import com.cylelix.lom.data.types.EventDuelType
import com.cylelix.lom.data.types.TrainingType
import com.cylelix.lom.data.types.UnlockConditionType
import com.cylelix.lom.data.types.WallItemType
import com.cylelix.lom.debug.dialogs.DebugDialogsFragment
import com.cylelix.lom.dialogs.addTraining.TrainingRegisterDialogFragment
import com.cylelix.lom.dialogs.avatar.AvatarDialogFragment
import com.cylelix.lom.dialogs.microLearning.MicroLearningDialogFragment
import com.cylelix.lom.dialogs.quiz.duel.QuizDuelDialogFragment
import com.cylelix.lom.events.NavigationEvent
import com.cylelix.lom.events.ShowDialogEvent
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.introduction.IntroductionActivity
import com.cylelix.lom.login.LoginActivity
import com.cylelix.lom.players.browser.InAppBrowserActivity
import com.cylelix.lom.players.image.GalleryFragment
import com.cylelix.lom.players.video.Subtitle
import com.cylelix.lom.players.video.VideoPlayerActivity
import com.cylelix.lom.profile.ProfileFragment
import com.cylelix.lom.profile.badges.BadgesDetailForTrainingFragment
import com.cylelix.lom.publisher.PublisherContactFragment
import com.cylelix.lom.publisher.PublisherDetailFragment
import com.cylelix.lom.search.SearchFragment
import com.cylelix.lom.serverConnection.ServerConnection
import com.cylelix.lom.trainingDetail.QuizRecommendationTrainingDetailFragment
import com.cylelix.lom.trainingDetail.TrainingDetailFragment
import com.cylelix.lom.trainingDetail.content.TrainingDetailContentFragment
import com.cylelix.lom.trainingDetail.ranking.TrainingDetailRankingFragment
import com.cylelix.lom.trainingDetail.toolboxes.TrainingToolboxesFragment
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.utils.configuration.AppConfig
import com.cylelix.lom.utils.configuration.ConfigurationManager
import com.cylelix.lom.utils.deeplink.DeeplinkManager
import com.cylelix.lom.utils.deeplink.strategies.TrainingCourseRegistration
import com.cylelix.lom.utils.factories.SequenceFragmentFactory
import com.cylelix.lom.utils.liveSession.LiveSessionUtils
import com.cylelix.lom.utils.localization.LocalizationManager
import com.cylelix.lom.utils.messages.MessageDescriptionShake
import com.cylelix.lom.utils.messages.MessageQueue
import com.cylelix.lom.utils.openUrl.OpenUrlManager
import com.cylelix.lom.utils.preferences.PreferencesUtils
import com.cylelix.lom.utils.session.SessionManager
import com.cylelix.lom.utils.tos.ToSManager
import com.cylelix.lom.utils.unlockConditions.UnlockConditionManager
import com.cylelix.lom.utils.web.WebUtils
import com.cylelix.lom.videoIntroduction.VideoIntroductionActivity
import com.cylelix.lom.wall.WallFragment
import com.cylelix.lom.wall.details.WallArticleDetailFragment
import com.cylelix.lom.wall.notifications.NotificationsFragment
import com.cylelix.lom.welcome.WelcomeActivity
import com.cylelix.lom.wsTom.services.api.Trainings
import com.cylelix.lom.wsTom.services.response.social.Comment

import io.reactivex.rxjava3.kotlin.subscribeBy
import io.realm.Realm

import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

import org.greenrobot.eventbus.EventBus

/**
 * A singleton object that declares no fields. Every method works through shared singletons
 * (LoginManager, AppConfig, RealmManager, EventBus, and others), so callers can use it from
 * anywhere a Context is at hand.
 */
object NavigationUtils {
    fun goBackToHome() {
        // Only posts the event; what happens to the back stack depends on whichever subscriber
        // handles NavigationEvent.
        EventBus.getDefault().post(NavigationEvent.homeNavigationEvent())
    }

    fun goBack() {
        EventBus.getDefault().post(NavigationEvent.popNavigationEvent())
    }

    /**
     * The code is the same kind of String that showFragment(fragment, backstackCode) attaches to a
     * pushed fragment, such as BackstackCode.WALL.
     */
    fun goBack(backStackCode: String) {
        EventBus.getDefault().post(NavigationEvent.popNavigationEvent(backStackCode))
    }

    /**
     * Posts the non-immediate variant of the pop event, in contrast to goBack(). How it differs in
     * effect is decided by the event's subscriber.
     */
    fun goBackNonImmediate() {
        EventBus.getDefault().post(NavigationEvent.popNonImmediateNavigationEvent())
    }

    @JvmOverloads
    fun showMainActivity(
        context: Context,
        options: Bundle?,
        showAnimations: Boolean = true,
        delayFragmentDisplay: Boolean = false
    ) {
        val mainIntent = MultiMainActivity.getIntent(context, options, delayFragmentDisplay)
        // Assigning flags replaces any flags that getIntent already set. CLEAR_TOP finishes the
        // activities above an existing MultiMainActivity instance in the task instead of stacking
        // a new one on top of them.
        mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        if (!showAnimations) {
            // Added after the assignment above so that it combines with CLEAR_TOP rather than
            // being overwritten.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        }
        context.startActivity(mainIntent)
    }

    /**
     * Always returns true, unlike showLogin, showIntroduction and showWelcome, which return true
     * only when they actually start their activity.
     */
    fun showVideoIntroduction(context: Context, options: Bundle?): Boolean {
        context.startActivity(VideoIntroductionActivity.getIntent(context, options))
        return true
    }

    fun showLogin(context: Context, options: Bundle?): Boolean {
        // Example: when login is required, the user is logged in and the session has not expired,
        // this returns false and starts nothing. When login is not required at all, it returns
        // false no matter what the session state is.
        if (LoginManager.sharedInstance().loginRequired()) {
            if (!LoginManager.sharedInstance()
                    .userLogged() || SessionManager.isSessionExpired()
            ) {
                context.startActivity(LoginActivity.getIntent(context, options))
                return true
            }
        }
        return false
    }

    fun showIntroduction(context: Context, options: Bundle?): Boolean {
        // The backslash stops Kotlin from treating $ as a string template, so the literal
        // placeholder is passed on for localizedFilePath to resolve.
        if (AssetsManager.sharedInstance()
                .fileExists(LocalizationManager.localizedFilePath("data/\$(LANGUAGE)/introduction_configuration.json"))
        ) {
            // Reads the flag with a default of false, so a fresh install shows the introduction.
            // This method only reads the flag and never sets it.
            if (!PreferencesUtils.get("has_shown_intro", false)) {
                context.startActivity(IntroductionActivity.getIntent(context, options))
                return true
            }
        }
        return false
    }

    fun showWelcome(context: Context, options: Bundle?): Boolean {
        // Both the configuration switch and the unset "has_seen_welcome" preference must hold;
        // either one alone returns false.
        if (ConfigurationManager.get().welcomeEnabled) {
            if (!PreferencesUtils.get("has_seen_welcome", false)) {
                context.startActivity(WelcomeActivity.getIntent(context, options))
                return true
            }
        }
        return false
    }

    @JvmOverloads
    fun showSequence(context: Context, sequence: Sequence, options: Bundle? = null) {
        // May be null. The coaching-level lock and the micro-learning checks below apply only when
        // a coaching is found.
        val coaching: Coaching? = sequence.findCoaching()
        sequence.logUnlockConditions()
        if (coaching != null) {
            if (!coaching.isAccessible) {
                // Walks the conditions in their sorted order and acts only on the first one that
                // is not yet triggered and can be unlocked by a user action. Untriggered
                // conditions that cannot be unlocked by the user are skipped.
                for (condition in coaching.sortedUnlockConditions) {
                    if (!condition.isTriggered) {
                        if (condition.canBeUnlockedOnUserAction()) {
                            // This dialog appears only when the condition needs authentication,
                            // nobody is logged in, and the app requires login. When login is not
                            // required, the strategy runs even for a guest.
                            if ((condition.userMustBeAuthenticated()
                                        && !LoginManager.sharedInstance().userLogged() && LoginManager.sharedInstance().loginRequired())
                            ) {
                                // The positive button re-runs showSequence with the same
                                // arguments. The negative button has no action set.
                                DialogUtils.Builder()
                                    .iconLottie(R.raw.animation_padlock)
                                    .title("RootViewController.loginRequired.title")
                                    .message("RootViewController.loginRequired.message")
                                    .positive("globals.login")
                                    .positiveAction { showSequence(context, sequence, options) }
                                    .negative("globals.later")
                                    .buildAndShow()
                            } else {
                                // The first lambda re-enters showSequence once the condition's
                                // strategy succeeds. The second lambda opens the wall.
                                UnlockConditionManager.executeStrategyOnUserAction(condition,
                                    context,
                                    { showSequence(context, sequence, options) },
                                    { showWall() },
                                    options
                                )
                            }
                            // Returns after handling one condition, so any later unlockable
                            // conditions are dealt with only on the re-entry.
                            return
                        }
                    }
                }
                // Reached when no untriggered condition can be unlocked by the user. The
                // coaching's lock reason is shown when it has one; otherwise the method returns
                // silently.
                val reason = coaching.lockReason()
                if (reason != null) {
                    AlertsUtils.alertInfo(reason.message)
                }
                return
            }
        }
        // A sequence-level authentication check, separate from the unlock-condition checks. It
        // applies whether or not the sequence is locked.
        if (sequence.userMustBeAuthenticated()) {
            if (!LoginManager.sharedInstance().userLogged() && LoginManager.sharedInstance()
                    .loginRequired()
            ) {
                askUserToLogBeforeDisplayingSequence(context, sequence)
                return
            }
        }
        // The micro-learning checks apply only to non-toolbox coachings of trainings that have
        // micro-learning enabled.
        val training: Training = sequence.training
        if (training.isMicroLearningEnabled && coaching != null && coaching.coachingType() != CoachingType.TOOLBOX) {
            // The date check is skipped for sandbox trainings, for sequences without a step, and
            // for the first sequence of the first coaching. Example: the second sequence of a
            // non-sandbox training with a step is checked.
            if (!(sequence.training.isSandbox || sequence.step == null) && (!sequence.isFirstSequence || !sequence.coaching.isFirstCoaching)) {
                val currentDate = Date()
                val stepDate = sequence.step.date
                // Compares epoch milliseconds, so the sequence is locked only while the step date
                // is strictly in the future.
                if (stepDate.time > currentDate.time) {
                    val message: String
                    // A step dated tomorrow gets a fixed message. Any later date is formatted with
                    // the localized pattern in the learner's language and substituted for the DATE
                    // placeholder of a second message.
                    message = if (DateUtils.isTomorrow(sequence.step.date)) {
                        localized("RootViewController.sequenceLockedUntilTomorrow.message")
                    } else {
                        val dateFormat = localized("TrainingPathViewControllerCell.date.format")
                        val languageCode = Learner.currentLearner().defaultLanguageCode
                        val simpleDateFormat =
                            SimpleDateFormat(dateFormat, Locale(languageCode))
                        val stepDateString = simpleDateFormat.format(sequence.step.date)
                        val replacements = HashMap<String, String>()
                        replacements["DATE"] = stepDateString
                        localized(
                            "RootViewController.sequenceLockedUntilDate.message",
                            replacements
                        )
                    }
                    AlertsUtils.alertInfo(message)
                    return
                }
            }
            // Until the training path has been generated, only the very first sequence of the
            // first coaching may open. Every other sequence waits for that first sequence to be
            // completed.
            if (!sequence.training.isTrainingPathGenerated) {
                if (sequence.isFirstSequence && sequence.coaching.isFirstCoaching) {
                    // That's ok
                } else if (!sequence.training.firstSequence.isCompleted) {
                    AlertsUtils.alertInfo(localized("RootViewController.sequenceLockedUntilFirstIsdone.message"))
                    return
                } else {
                    // Once the first sequence is completed, the micro-learning dialog is shown
                    // instead. Dismissing it re-runs showSequence, so all checks are evaluated
                    // again after the dialog closes.
                    val fragment =
                        MicroLearningDialogFragment.newInstance(sequence.training, false)
                    fragment.onDismissListener = DialogInterface.OnDismissListener {
                        showSequence(context, sequence, options)
                    }
                    showDialogFragment(fragment)
                    return
                }
            }
        }
        // The sequence's own unlock conditions, handled like the coaching-level ones above: the
        // first untriggered, user-unlockable condition is acted on and the method returns.
        if (!sequence.isAccessible) {
            for (condition in sequence.sortedUnlockConditions) {
                if (!condition.isTriggered) {
                    if (condition.canBeUnlockedOnUserAction()) {
                        if ((condition.userMustBeAuthenticated()
                                    && !LoginManager.sharedInstance().userLogged() && LoginManager.sharedInstance().loginRequired())
                        ) {
                            DialogUtils.Builder()
                                .iconLottie(R.raw.animation_padlock)
                                .title("RootViewController.loginRequired.title")
                                .message("RootViewController.loginRequired.message")
                                .positive("globals.login")
                                .positiveAction { showSequence(context, sequence, options) }
                                .negative("globals.later")
                                .buildAndShow()
                        } else {
                            UnlockConditionManager.executeStrategyOnUserAction(condition,
                                context,
                                { showSequence(context, sequence, options) },
                                { showWall() },
                                options
                            )
                        }
                        return
                    }
                }
            }
            // When the first blocking condition is a DEMO lock and the training has a publisher, a
            // contact-the-publisher dialog is shown instead of the generic lock reason.
            if (sequence.firstBlockingUnlockCondition.unlockConditionType() == UnlockConditionType.DEMO) {
                if (sequence.training.publisher != null) {
                    DialogUtils.Builder()
                        .iconLottie(R.raw.animation_padlock)
                        .title("TrainingDetailViewController.popup.contactPublisher.title")
                        .message("TrainingDetailViewController.popup.contactPublisher.message")
                        .positive("PublisherContactViewController.header.title")
                        .positiveAction { showPublisherContact(sequence.training) }
                        .buildAndShow()
                    return
                }
            }
            // The fallback for a locked sequence with no user-actionable condition and no
            // applicable DEMO dialog. Without a lock reason, nothing is shown.
            val reason = sequence.lockReason()
            if (reason != null) {
                AlertsUtils.alertInfo(reason.message)
            }
            return
        } // Accessible
        // A live-enabled sequence needs the training's live session code. TextUtils.isEmpty treats
        // both null and "" as missing, and in either case the user is asked for a code.
        if (sequence.isLiveEnabled) {
            var liveSessionCode: String? = sequence.training.liveSessionCode
            if (TextUtils.isEmpty(liveSessionCode)) {
                // On success, showSequence is re-entered so that the stored code passes this
                // check. The empty second lambda makes cancelling a no-op.
                LiveSessionUtils.askLiveSessionCodeForTraining(
                    context,
                    sequence.training,
                    { showSequence(context, sequence, options) },
                    { })
                return
            }
        }
        // Web content opens in its own activity rather than as a pushed fragment, and this branch
        // returns without calling generateTrainingInitIfNeeded.
        if (sequence is SequenceWebContent) {
            EventsTrackingManager.trackView("SequenceWebContent")
            // The cast requires context to be an Activity; any other Context throws a
            // ClassCastException here and at the other tracking calls below.
            EventsTrackingManager.trackSequenceDisplayed(context as Activity, sequence)
            context.startActivity(
                InAppBrowserActivity.getIntentForSequenceWebContent(
                    context,
                    sequence,
                    options
                )
            )
            return
        } else if (sequence is SequenceOpenURL) {
            EventsTrackingManager.trackView("SequenceOpenUrl")
            EventsTrackingManager.trackSequenceDisplayed(context as Activity, sequence)
            // The training init is generated before the URL is handled. OpenUrlManager receives a
            // push event that wraps the sequence itself.
            sequence.training.generateTrainingInitIfNeeded()
            OpenUrlManager.sharedInstance()
                .handleOpenURL(context, NavigationEvent.pushNavigationEvent(sequence))
            return
        } else if (sequence is SequenceSurvey) {
            // A completed survey re-opens only when multiple launches are enabled. Example:
            // completed with multiple launches disabled shows the "already completed" alert.
            if ((sequence.isCompleted && !sequence.isMultipleLaunchesEnabled)) {
                AlertsUtils.alertInfo(localized("RootViewController.sequenceAlreadyCompleted.message"))
                return
            }
        } else if (sequence is SequenceSkillAssessment) {
            // A skill assessment is blocked only if it is completed, multiple launches are
            // disabled, and it has no previous result. A previous result lets it open again.
            if ((sequence.previousResult == null && sequence.isCompleted && !sequence.isMultipleLaunchesEnabled)) {
                AlertsUtils.alertInfo(localized("RootViewController.sequenceAlreadyCompleted.message"))
                return
            }
        }
        // This is the common path for every other sequence type. If the factory returns null,
        // showFragment ignores it, but tracking has already run.
        sequence.training.generateTrainingInitIfNeeded()
        EventsTrackingManager.trackSequenceDisplayed(context as Activity, sequence)
        showFragment(SequenceFragmentFactory.fragmentForSequence(sequence, options))
    }

    /**
     * Follows the same lock handling as showSequence but without any authentication check. The
     * unlock strategy gets a no-op second callback and null options.
     */
    fun showCoaching(context: Context, coaching: Coaching) {
        if (!coaching.isAccessible) {
            val sortedUnlockConditions = coaching.sortedUnlockConditions
            for (condition in sortedUnlockConditions) {
                if (!condition.isTriggered) {
                    if (condition.canBeUnlockedOnUserAction()) {
                        UnlockConditionManager.executeStrategyOnUserAction(condition, context, {
                            showCoaching(context, coaching)
                        }, { }, null)
                        return
                    }
                }
            }
            val reason = coaching.lockReason()
            if (reason != null) {
                AlertsUtils.alertInfo(reason.message)
            }
            return
        }

        // Shortcuts if only one sequence
        if (coaching.sequences.size == 1) {
            val sequence = coaching.sequences.first()
            if (coaching.coachingType() != CoachingType.TOOLBOX) {
                showSequence(context, sequence)
                return
            } else {
                // The cast is reached only when coachingType() is TOOLBOX, which this code treats
                // as implying a CoachingToolbox instance.
                if ((coaching as CoachingToolbox).toolboxCategories.isEmpty()) {
                    showSequence(context, sequence)
                    return
                }
            }
        }

        // Otherwise, we display the coaching
        EventsTrackingManager.trackCoachingDisplayed(coaching)
        if (coaching is CoachingToolbox) {
            showFragment(TrainingDetailContentFragment.newInstance(coaching))
        }
    }

    fun showToolboxes(context: Context, training: Training) {
        // The query runs on the default realm, regardless of which realm the training came from.
        val coachings = training.coachingToolboxes(RealmManager.getDefaultRealm())
        if (coachings.isEmpty()) {
            return
        }

        // Shortcuts if only one coaching
        if (coachings.size == 1) {
            val coaching = coachings[0]
            showCoaching(context, coaching)
        } else {
            showToolboxesListForTraining(training)
        }
    }

    /**
     * Acts only when the category has exactly one sequence. For zero sequences, several sequences,
     * or a null list, nothing happens.
     */
    fun showToolboxCategory(context: Context, toolboxCategory: ToolboxCategory, options: Bundle) {
        // Shortcuts if only one sequence
        if (toolboxCategory.sequences != null && toolboxCategory.sequences.size == 1) {
            val sequence = toolboxCategory.sequences.first()
            showSequence(context, sequence, options)
        }
    }

    @JvmOverloads
    fun showTraining(
        context: Context,
        training: Training?,
        options: Bundle? = null
    ) {
        // A null training is accepted and ignored, so callers can pass a lookup result without
        // checking it.
        if (training == null) {
            return
        }
        if (training.isAccessible()) {
            // When an update is available, the dialog replaces the detail screen. Download starts
            // the download; cancel still calls performUpdate with an empty list.
            if (training.isUpdateAvailable()) {
                DialogUtils.Builder()
                    .iconLottie(R.raw.animation_update_content)
                    .title("MultiTrainingsRootViewController.updateRequired.title")
                    .message("MultiTrainingsRootViewController.updateRequired.message")
                    .positive("globals.download")
                    .positiveAction { Download.download(context, training) }
                    .negative("globals.cancel")
                    .negativeAction { training.performUpdate(ArrayList()) }
                    .buildAndShow()
            } else {
                // Progress must be synced before the training opens. Web-content trainings go to
                // the in-app browser; every other type gets one of the detail fragments.
                if (training.isProgressSynced()) {
                    if (TrainingType.fromInteger(training.type) == TrainingType.WEB_CONTENT) {
                        showTrainingWebContentInAppBrowser(
                            context,
                            training as TrainingWebContent,
                            options
                        )
                    } else {
                        // Trainings with the recommendation quiz enabled get the
                        // quiz-recommendation detail screen. Both variants are tagged with
                        // BackstackCode.TRAINING_DETAIL.
                        val fragment: Fragment =
                            if (training.isRecommendationQuizEnabled) QuizRecommendationTrainingDetailFragment.newInstance(
                                training,
                                options
                            ) else TrainingDetailFragment.newInstance(training, options)
                        showFragment(fragment, BackstackCode.TRAINING_DETAIL)
                    }
                } else if (LoginManager.sharedInstance()
                        .userLogged() && LoginManager.sharedInstance().loginRequired()
                ) {
                    // A logged-in user on an app that requires login has their progress loaded by
                    // LoginManager, which receives the same options.
                    LoginManager.sharedInstance()
                        .loadTrainingProgress(context as Activity?, training, options)
                } else {
                    // Otherwise, there is no server progress to fetch, so the training is marked
                    // synced inside a transaction before the call recurses. The second pass sees
                    // isProgressSynced() true and opens the detail screen.
                    RealmManager.getDefaultRealm().beginTransaction()
                    training.setProgressSynced(true)
                    RealmManager.getDefaultRealm().commitTransaction()
                    showTraining(context, training, options)
                }
            }
        } else {
            // An inaccessible training still opens its detail screen, skipping the update and
            // progress-sync checks.
            val fragment: Fragment =
                if (training.isRecommendationQuizEnabled) QuizRecommendationTrainingDetailFragment.newInstance(
                    training,
                    options
                ) else TrainingDetailFragment.newInstance(training, options)
            showFragment(fragment, BackstackCode.TRAINING_DETAIL)
        }
    }

    @JvmOverloads
    fun showCommunications(
        context: Context,
        message: Communication?,
        origin: Int,
        realm: Realm = RealmManager.getDefaultRealm()
    ) {
        // A null message falls back to the wall, the same as a PUSH communication.
        if (message == null) {
            goBackAndShowWall()
            return
        }
        val type: WallItemType? = message.communicationType()
        // A null type matches no named case and falls into else, so it is shown as an article.
        when (type) {
            WallItemType.TRAINING -> {
                showCommunicationTraining(context, message, origin, realm)
            }
            WallItemType.IMAGE -> {
                showCommunicationImage(message, origin)
            }
            WallItemType.VIDEO -> {
                showCommunicationVideo(context, message, origin)
            }
            WallItemType.LINK -> {
                showCommunicationLink(context, message, origin)
            }
            WallItemType.QUIZ_DUEL -> {
                showCommunicationQuizDuel(message)
            }
            WallItemType.PUSH -> {
                goBackAndShowWall()
            }
            else -> {
                showCommunicationArticle(message, origin)
            }
        }
    }

    /**
     * Posts the home event first and then pushes the wall, in that order. Unlike showWall, the
     * wall is pushed without a back stack code.
     */
    private fun goBackAndShowWall() {
        val fragment = WallFragment.newInstance()
        goBackToHome()
        showFragment(fragment)
    }

    private fun showCommunicationTraining(
        context: Context,
        communication: Communication,
        origin: Int,
        realm: Realm
    ) {
        // The cast requires the communication data to be an ArchivableMap; any other type throws
        // ClassCastException. The same cast is made in each handler below.
        val data =
            communication.data as ArchivableMap<*>
        val trainingDictionary = data["training"] as Map<String, Any?>?
        if (trainingDictionary != null) {
            // The id is read as a string from the nested "training" map. A missing map or an empty
            // id shows nothing and tracks nothing.
            val trainingUID = ValuesUtils.stringFromObject(trainingDictionary["id"])
            if (!TextUtils.isEmpty(trainingUID)) {
                // The callback may run after a network refresh. If the training is still unknown
                // after that, the article screen is not shown.
                refreshTrainingDescriptionIfNeeded(context, trainingUID, realm) { _, training ->
                    if (training != null) {
                        val fragment = WallArticleDetailFragment.newInstance(
                            communication,
                            training
                        )
                        showFragment(fragment)
                        // Origin 0 yields "TrainingFromDashboard". Every other origin yields
                        // "TrainingFromCommunications".
                        val event =
                            if (origin == 0) "TrainingFromDashboard" else "TrainingFromCommunications"
                        EventsTrackingManager.trackEvent(
                            event,
                            "Navigation",
                            CollectionUtils.orderedMapFromPairs("communication", communication.getUid()),
                            false
                        )
                    }
                }
            }
        }
    }

    private fun showCommunicationLink(context: Context, communication: Communication, origin: Int) {
        val archivableMap: ArchivableMap<*> =
            communication.data as ArchivableMap<*>
        val link = ValuesUtils.stringFromObject(archivableMap["link"])
        if (TextUtils.isEmpty(link)) {
            return
        }
        // Placeholders in the link are resolved with URL encoding before use. The tracked event
        // below still records the raw, unresolved link.
        val solvedLink =
            StringUtils.resolvedStringPlaceholders(
                link,
                StringUtils.EscapingMethod.URLEncode,
                false
            )
        // A deeplink the app recognizes takes priority. Links to application files are downloaded
        // to a temporary folder and opened; anything else goes to Chrome Custom Tabs when
        // available.
        if (!DeeplinkManager.process(context, solvedLink)) {
            if (WebUtils.isUrlForApplicationFile(solvedLink)) {
                ServerConnection.sharedInstance()
                    .downloadFileToTempFolderAndOpenIt(context, solvedLink)
            } else {
                OpenUrlManager.sharedInstance().showInChromeCustomTabsIfAvailable(
                    context,
                    solvedLink,
                    null,
                    true,
                    true,
                    false
                )
            }
        }
        val event: String
        // Example: origin 1 or 4 yields "LinkFromCommunications", 0 yields "LinkFromFeatured", and
        // any other value, such as 2, yields "LinkFromHome".
        event = when (origin) {
            1 -> "LinkFromCommunications"
            4 -> "LinkFromCommunications"
            0 -> "LinkFromFeatured"
            else -> "LinkFromHome"
        }
        // Tracking runs whichever opening path was taken, but it is skipped for an empty link
        // because of the early return.
        EventsTrackingManager.trackEvent(
            event,
            "Navigation",
            CollectionUtils.orderedMapFromPairs("communication", communication.getUid(), "url", link),
            false
        )
    }

    private fun showCommunicationQuizDuel(communication: Communication) {
        val duelDictionary =
            communication.data as ArchivableMap<*>
        val strDuelType = ValuesUtils.stringFromObject(duelDictionary["type"])
        val activityId = ValuesUtils.stringFromObject(duelDictionary["activityId"])
        val trainingId = ValuesUtils.stringFromObject(duelDictionary["trainingId"])
        val duelId = ValuesUtils.stringFromObject(duelDictionary["duelId"])
        val duelMessage = ValuesUtils.stringFromObject(duelDictionary["duelMessage"])
        val opponentDict: Map<String, Any?>? =
            duelDictionary["opponent"] as Map<String, Any?>?
        val duelType: EventDuelType = EventDuelType.fromString(strDuelType)
        when (duelType) {
            EventDuelType.DUEL -> {
                val opponent = JSONUtils.javaMapToJSONObject(opponentDict)
                val revengeTitle = localized("DuelPopupViewController.popup.title")
                // The dialog message is the resolved communication title, a space, a newline, and
                // then the duel message. Example: title "Hi" and message "Go" give "Hi \nGo".
                val filteredMessage = StringUtils.resolvedStringPlaceholdersInContent(
                    communication.title
                )
                val revengeMessage = "$filteredMessage \n$duelMessage"
                showDialogFragment(
                    QuizDuelDialogFragment.newInstance(
                        null,
                        opponent,
                        revengeTitle,
                        revengeMessage,
                        duelId,
                        activityId,
                        trainingId,
                        BackstackCode.COMMUNICATION_LIST,
                        true
                    )
                )
            }
            EventDuelType.RESULT -> {
                val opponent = JSONUtils.javaMapToJSONObject(opponentDict)
                // RESULT opens the revenge dialog. The communication title is passed through
                // unresolved, as the opponent's message.
                val revengeTitle = localized("SequenceQuizViewController.alert.startChallenge.random.title")
                val opponentDuelMessage = communication.title
                showDialogFragment(
                    QuizDuelDialogFragment.newInstanceForRevenge(
                        opponent,
                        activityId,
                        trainingId,
                        revengeTitle,
                        opponentDuelMessage,
                        BackstackCode.COMMUNICATION_LIST
                    )
                )
            }
            else -> {
            }
        }
    }

    private fun showCommunicationVideo(
        context: Context,
        communication: Communication,
        origin: Int
    ) {
        val archivableMap: ArchivableMap<*> =
            communication.data as ArchivableMap<*>
        var videoUrl = ValuesUtils.stringFromObject(archivableMap["videoUrl"])
        val streamingUrl = ValuesUtils.stringFromObject(archivableMap["streamingUrl"])
        // A direct videoUrl opens through a browser intent, but only if some app can handle it.
        // Without one, a streamingUrl plays in the in-app player; with neither, the method returns
        // without tracking.
        if (!TextUtils.isEmpty(videoUrl)) {
            val intent = IntentUtils.newShowInBrowserIntent(videoUrl)
            IntentUtils.executeIntentIfAvailable(context, intent)
        } else if (!TextUtils.isEmpty(streamingUrl)) {
            // Reassigned so that the tracked "url" is the URL that was actually opened.
            videoUrl = streamingUrl
            val videoUri = Uri.parse(streamingUrl)
            showVideo(context, videoUri, null, null)
        } else {
            return
        }
        val event = if (origin == 0) "VideoFromFeatured" else "VideoFromCommunications"
        EventsTrackingManager.trackEvent(
            event,
            "Navigation",
            CollectionUtils.orderedMapFromPairs("communication", communication.getUid(), "url", videoUrl),
            false
        )
    }

    private fun showCommunicationImage(communication: Communication, origin: Int) {
        val archivableMap: ArchivableMap<*> =
            communication.data as ArchivableMap<*>
        val imageUrl = ValuesUtils.stringFromObject(archivableMap["image"])
        // A non-empty image opens full screen from its download URL; an empty one falls back to
        // the wall. The event is tracked in both cases.
        if (!TextUtils.isEmpty(imageUrl)) {
            showFullScreenImage(
                AssetsManager.sharedInstance(),
                DrawableUtils.getImageDownloadUrl(imageUrl)
            )
        } else {
            goBackAndShowWall()
        }
        val event = if (origin == 0) "ImageFromFeatured" else "ImageFromCommunications"
        EventsTrackingManager.trackEvent(
            event,
            "Navigation",
            CollectionUtils.orderedMapFromPairs("communication", communication.getUid(), "url", imageUrl),
            false
        )
    }

    /**
     * The default handler for communication types that have no dedicated viewer.
     */
    private fun showCommunicationArticle(communication: Communication, origin: Int) {
        val fragment = WallArticleDetailFragment.newInstance(communication)
        showFragment(fragment)
        val event = if (origin == 0) "MessageFromFeatured" else "MessageFromCommunications"
        EventsTrackingManager.trackEvent(
            event,
            "Navigation",
            CollectionUtils.orderedMapFromPairs("communication", communication.getUid()),
            false
        )
    }

    /**
     * Calls success with the training from the given realm. When the training is absent, it first
     * refreshes it from the server and then reads it again, so the Training passed to success can
     * still be null.
     */
    fun refreshTrainingDescriptionIfNeeded(
        context: Context,
        trainingID: String,
        realm: Realm = RealmManager.getDefaultRealm(),
        success: (Context, Training?) -> Unit
    ) {
        val training: Training? = EntitiesFactory.entityForUID(
            "Training",
            trainingID,
            realm
        ) as Training?
        if (training == null) {
            // A missing training requires the context to be an AbstractMainActivity; the cast
            // throws for any other context.
            val activity = (context as AbstractMainActivity)
            activity.manageObservable(
                Trainings.refreshTraining(trainingID)
                    .doOnSubscribe {
                        // While the request runs, a progress HUD is shown and networking is
                        // disabled. doFinally restores both on completion, error, or disposal.
                        context.showLightProgressHUD()
                        context.setNetworkEnabled(false)
                    }
                    .doFinally {
                        context.hideProgressHUD()
                        context.setNetworkEnabled(true)
                    }
                    .subscribeBy(
                        onError = {
                            LogUtils.e("Could not refresh training $trainingID: ${it.message}")
                        },
                        onNext = {
                            success.invoke(
                                context,
                                EntitiesFactory.entityForUID("Training", trainingID, realm) as Training?
                            )
                        }
                    )
            )
        } else {
            success.invoke(context, training)
        }
    }

    fun showDialogFragment(dialogFragment: DialogFragment) {
        // Only posts the event; a subscriber decides how and where the dialog is shown.
        EventBus.getDefault().post(ShowDialogEvent(dialogFragment))
    }

    @JvmOverloads
    fun showUrlInAppBrowser(
        context: Context,
        url: String?,
        title: String?,
        showTopBar: Boolean,
        showBottomBar: Boolean,
        disableClose: Boolean = false
    ) {
        val uri = Uri.parse(url)
        // getBooleanQueryParameter treats any value other than "false" or "0" as true. Example:
        // "?forceExternalBrowser=1" opens the URL externally with that parameter removed.
        if (uri.getBooleanQueryParameter("forceExternalBrowser", false)) {
            val cleanUrl =
                WebUtils.removeQueryParameter(uri, "forceExternalBrowser").toString()
            IntentUtils.openUrl(context, cleanUrl)
            return
        }
        val showWebUrl = InAppBrowserActivity.getIntent(
            context,
            url,
            title,
            showTopBar,
            showBottomBar,
            disableClose
        )
        // The in-app browser starts only if the intent can be resolved.
        IntentUtils.executeIntentIfAvailable(context, showWebUrl)
    }

    fun showTrainingWebContentInAppBrowser(
        context: Context,
        training: TrainingWebContent,
        options: Bundle?
    ) {
        val trainingUrl = InAppBrowserActivity.getIntentForTrainingWebContent(
            context,
            training,
            options
        )
        IntentUtils.executeIntentIfAvailable(context, trainingUrl)
    }

    fun showRegistration(context: Context) {
        // An empty registration URL makes this a no-op, with no view or event tracked.
        val url = AppConfig.sharedInstance().registrationUrl()
        if (!TextUtils.isEmpty(url)) {
            val title = localized("LoginViewController.register.caption")
            showUrlInAppBrowser(context, url, title, true, false)
            EventsTrackingManager.trackView("AccountCreation")
            EventsTrackingManager.trackEvent(
                "CreateAccount",
                "Action"
            )
        }
    }

    fun showProfileEdition(context: Context, disableClose: Boolean) {
        // The URL is supplied through a callback, and a null URL does nothing. Registration URLs
        // are redirected to showRegistration.
        AppConfig.sharedInstance().editionUrl(
            context,
            { url ->
                if (url != null) {
                    if (ProfileActivity.isRegistrationUrl(url)) {
                        showRegistration(context)
                        return@editionUrl
                    }
                    val handled = DeeplinkManager.process(context, url)
                    // A URL the deeplink manager handles finishes the current activity, which
                    // requires the context to be an Activity.
                    if (handled) {
                        (context as Activity).finish()
                        return@editionUrl
                    }
                    showUrlInAppBrowser(
                        context,
                        url,
                        localized("ProfileViewController.button.edit"),
                        true,
                        false,
                        disableClose
                    )
                }
            }
        )
    }

    /**
     * Offers the avatar dialog at most once per learner: the "notified" flag is saved before the
     * dialog is shown, so dismissing it still counts as asked. completionAction always runs,
     * either immediately or when the dialog is dismissed.
     */
    fun showAvatarDialogIfNotSetNorAsked(
        title: String,
        message: String,
        completionAction: Runnable?
    ) {
        // A guest session on an app that allows guests skips the dialog and runs the completion at
        // once.
        if (AppConfig.sharedInstance().guestEnabled() && !LoginManager.sharedInstance().userLogged()) {
            completionAction?.run()
            return
        }
        val learner: Learner = Learner.currentLearner()
        if (learner.isUserNotifiedOfAvatarConfigurationOnLive()) {
            completionAction?.run()
            return
        }
        // The flag is written in a transaction on the default realm before delegating.
        // showAvatarDialogIfNotSet may still skip the dialog if an avatar already exists.
        RealmManager.getDefaultRealm().beginTransaction()
        learner.setUserNotifiedOfAvatarConfigurationOnLive(true)
        RealmManager.getDefaultRealm().commitTransaction()
        showAvatarDialogIfNotSet(title, message, completionAction)
    }

    fun showAvatarDialogIfNotSet(title: String, message: String, completionAction: Runnable?) {
        if (AppConfig.sharedInstance().guestEnabled() && !LoginManager.sharedInstance().userLogged()) {
            completionAction?.run()
            return
        }
        val learner: Learner = Learner.currentLearner()
        // A non-empty avatar image means there is nothing to ask for, so only the completion runs.
        if (!TextUtils.isEmpty(learner.getAvatarImage())) {
            completionAction?.run()
            return
        }
        val fragment = AvatarDialogFragment.newInstanceNoAvatar(title, message)
        // The completion is attached to the dialog's dismissal, so it runs after the user closes
        // the dialog.
        fragment.configureWithDismissAction(completionAction)
        showDialogFragment(fragment)
    }

    /**
     * The assets manager's ID is tracked under the "training" key and is also passed to the
     * gallery fragment. The fragment is posted as a modal push rather than a normal push.
     */
    fun showFullScreenImage(assetsManager: AssetsManager, file: String?) {
        EventsTrackingManager.trackEvent(
            "PictureZoomed",
            "media",
            CollectionUtils.orderedMapFromPairs("training", assetsManager.assetsManagerID, "media", file),
            false
        )
        val fragment = GalleryFragment.newInstance(assetsManager.assetsManagerID, file)
        val event = NavigationEvent.pushModalEvent(fragment)
        EventBus.getDefault().post(event)
    }

    fun showVideo(context: Context, videoUri: Uri, subtitles: List<Subtitle>?, trainingID: String?) {
        context.startActivity(VideoPlayerActivity.getIntent(context, videoUri, subtitles, trainingID))
    }

    /**
     * Opens this app's system settings page. NEW_TASK allows starting it from a non-Activity
     * context; NO_HISTORY and EXCLUDE_FROM_RECENTS keep it off the back stack and out of recents.
     */
    fun startInstalledAppDetailsActivity(context: Context) {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.data = Uri.parse("package:" + context.packageName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        context.startActivity(intent)
    }

    /**
     * Shown when the sequence itself requires authentication. Its positive action opens the
     * login-required popup rather than retrying directly.
     */
    private fun askUserToLogBeforeDisplayingSequence(context: Context, sequence: Sequence) {
        DialogUtils.Builder()
            .iconLottie(R.raw.animation_padlock)
            .title("RootViewController.loginRequired.title")
            .message("RootViewController.loginRequired.message")
            .positive("globals.login")
            .positiveAction({
                LoginManager.showLoginRequiredPopup({
                    // A user who is still a guest after the popup stops here. Anyone else retries
                    // showSequence, without the original options.
                    if (Learner.currentLearner().learnerLoggedAsGuest()) {
                        return@showLoginRequiredPopup
                    }
                    showSequence(context, sequence)
                })
            })
            .negative("globals.later")
            .buildAndShow()
    }

    fun showShakeAndLearnDialog() {
        // Opens a dedicated realm instance and closes it after the lookup. A null random activity
        // posts no message.
        val realm: Realm = Realm.getInstance(RealmManager.defaultRealmConfiguration())
        val sequence: Sequence? = Sequence.findRandomActivity(realm)
        if (sequence != null) {
            MessageQueue.postMessage(MessageDescriptionShake(sequence))
        }
        realm.close()
    }

    /**
     * A null category is ignored and nothing is tracked.
     */
    fun showTrainingCategory(category: TrainingCategory?) {
        if (category != null) {
            EventsTrackingManager.trackEvent(
                "CategoryFromHome",
                "Navigation",
                CollectionUtils.orderedMapFromPairs("category", category.getUid()),
                false
            )
            showFragment(CatalogCategoriesFragment.newInstance(category))
        }
    }

    fun showBadgesForTraining(training: Training, showButton: Boolean) {
        val fragment = BadgesDetailForTrainingFragment.newInstance(training, showButton)
        showInFullOrDrawer(fragment)
    }

    fun showRankingForTraining(training: Training) {
        val fragment = TrainingDetailRankingFragment.newInstance(training)
        showInFullOrDrawer(fragment)
    }

    private fun showToolboxesListForTraining(training: Training) {
        val fragment = TrainingToolboxesFragment.newInstance(training)
        showInFullOrDrawer(fragment)
    }

    /**
     * On tablets the fragment goes to the drawer through a drawer event; on phones it is pushed
     * like any other screen.
     */
    private fun showInFullOrDrawer(fragment: Fragment) {
        if (ConfigurationManager.isTablet()) {
            EventBus.getDefault().post(NavigationEvent.drawerNavigationEvent(fragment))
        } else {
            showFragment(fragment)
        }
    }

    /**
     * Null fragments are ignored, so factory results can be passed through without checking them.
     */
    fun showFragment(fragment: Fragment?) {
        if (fragment != null) {
            EventBus.getDefault().post(NavigationEvent.pushNavigationEvent(fragment))
        }
    }

    /**
     * The same as showFragment(fragment), but the push carries a back stack code that
     * goBack(backStackCode) can refer to.
     */
    fun showFragment(fragment: Fragment?, backstackCode: String) {
        if (fragment != null) {
            EventBus.getDefault()
                .post(NavigationEvent.pushNavigationEvent(fragment, backstackCode))
        }
    }

    fun showDashboardItem(context: Context, type: DashboardType) {
        when (type) {
            DashboardType.HELP -> {
                // The help URL has its placeholders resolved with URL encoding and opens with both
                // bars shown. An empty URL does nothing.
                val url = AppConfig.sharedInstance().helpUrl()
                if (!TextUtils.isEmpty(url)) {
                    showUrlInAppBrowser(
                        context,
                        StringUtils.resolvedStringPlaceholders(
                            url,
                            StringUtils.EscapingMethod.URLEncode, false
                        ),
                        null,
                        true,
                        true
                    )
                }
            }
            DashboardType.TOS -> {
                ToSManager.showNativeTos(context, false)
            }
            else -> {
                try {
                    // Every other dashboard type is built by reflection, which needs a public
                    // no-argument constructor. A null class shows nothing; any exception is logged
                    // and no screen opens.
                    val clazz = type.getFragmentClass()
                    if (clazz != null) {
                        val fragment = clazz.getDeclaredConstructor().newInstance() as Fragment
                        showFragment(fragment)
                    }
                } catch (e: Exception) {
                    LogUtils.e(
                        "Could not load settings screen for item: "
                                + type.getValue() + ":" + e.message
                    )
                }
            }
        }
    }

    fun showCatalog() {
        val fragment = CatalogFragment.newInstance()
        val backstackCode = BackstackCode.CATALOG
        showFragment(fragment, backstackCode)
    }

    fun showWall() {
        val fragment = WallFragment.newInstance()
        val backstackCode = BackstackCode.WALL
        showFragment(fragment, backstackCode)
    }

    /**
     * The parameter cannot be null, so this only distinguishes "" from a real query. Both branches
     * use BackstackCode.SEARCH.
     */
    fun showSearch(query: String) {
        if (TextUtils.isEmpty(query)) {
            val fragment = SearchFragment.newInstance()
            val backstackCode = BackstackCode.SEARCH
            showFragment(fragment, backstackCode)
        } else {
            val fragment = SearchFragment.newInstance(query)
            val backstackCode = BackstackCode.SEARCH
            showFragment(fragment, backstackCode)
        }
    }

    fun showCommentList(communication: Communication) {
        val fragment = CommentsFragment.newInstance(communication)
        showFragment(fragment)
    }

    fun showRepliesList(comment: Comment, showKeyboard: Boolean = false, comeFromNotification: Boolean = false) {
        val fragment = CommentsFragment.newInstance(comment, showKeyboard, comeFromNotification)
        showFragment(fragment)
    }

    fun showNotifications() {
        val fragment = NotificationsFragment.newInstance()
        showFragment(fragment)
    }

    fun showProfile() {
        val fragment = ProfileFragment.newInstance()
        val backstackCode = BackstackCode.PROFILE
        showFragment(fragment, backstackCode)
    }

    fun showApps() {
        val fragment = AppsFragment.newInstance()
        val backstackCode = BackstackCode.APPS
        showFragment(fragment, backstackCode)
    }

    fun showQRCodeScanner(context: Context) {
        // Requires the context to be an Activity. The QR reader opens only after the camera
        // permission is granted.
        Dexter.withActivity(context as Activity)
            .withPermission(Manifest.permission.CAMERA)
            .withListener(object : PermissionListener {
                override fun onPermissionGranted(response: PermissionGrantedResponse) {
                    QRCodeUtils.openQRCodeReader(context, REQUEST_CODE_QR_SCAN)
                }

                override fun onPermissionDenied(response: PermissionDeniedResponse) {
                    // A permanent denial opens the app's settings page, since the system will no
                    // longer prompt. A one-time denial does nothing.
                    if (response.isPermanentlyDenied) {
                        startInstalledAppDetailsActivity(context)
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permission: PermissionRequest,
                    token: PermissionToken
                ) {
                    // Continues the request without showing any custom rationale first.
                    token.continuePermissionRequest()
                }
            })
            .check()
    }

    fun showPublisher(publisher: Publisher?) {
        if (publisher == null) {
            return
        }
        val fragment = PublisherDetailFragment.newInstance(publisher)
        val backstackCode = BackstackCode.PUBLISHER
        showFragment(fragment, backstackCode)
    }

    fun showPublisherContact(training: Training?) {
        if (training != null && training.publisher != null) {
            // The !! is reached only after the null check above.
            val fragment = PublisherContactFragment.newInstance(training.publisher!!, training)
            val backstackCode = BackstackCode.PUBLISHER_CONTACT
            showFragment(fragment, backstackCode)
        }
    }


    @JvmOverloads
    fun showTrainingRegistration(context: Context, code: String? = null) {
        // Guests are first asked to log in. The bundle passed to showLogin carries the
        // TrainingCourseRegistration action under DeeplinkManager.ACTION_KEY, together with the
        // code. showLogin starts nothing if login is not required or the session is valid.
        if (Learner.currentLearner().learnerLoggedAsGuest()) {
            LoginManager.showLoginRequiredPopup(
                { showLogin(context, bundleOf(DeeplinkManager.ACTION_KEY to TrainingCourseRegistration.action, "code" to code)) }
            )
        } else {
            // Logged-in learners get the registration dialog directly, prefilled with the code,
            // which may be null.
            showDialogFragment(TrainingRegisterDialogFragment.newInstance(code))
        }
    }

    fun showDebugDialogsFragment() {
        val fragment = DebugDialogsFragment.newInstance()
        showFragment(fragment)
    }
}
