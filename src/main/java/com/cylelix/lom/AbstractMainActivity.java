package com.cylelix.lom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cylelix.framework.platform.IntentUtils;
import com.cylelix.framework.utils.AlertsUtils;
import com.cylelix.framework.utils.DialogUtils;
import com.cylelix.framework.utils.LogUtils;
import com.cylelix.framework.utils.UIUtils;
import com.cylelix.lom.data.dataUpdate.UpdateManager;
import com.cylelix.lom.data.model.impl.Learner;
import com.cylelix.lom.data.realm.RealmManager;
import com.cylelix.lom.events.AvatarUpdatedEvent;
import com.cylelix.lom.events.IntentEvent;
import com.cylelix.lom.events.LaunchIntentEvent;
import com.cylelix.lom.events.NavigationEvent;
import com.cylelix.lom.events.PushReceivedEvent;
import com.cylelix.lom.events.UpdateEvent;
import com.cylelix.lom.events.login.TrainingProgressSyncEvent;
import com.cylelix.lom.events.login.UILogoutUserEvent;
import com.cylelix.lom.home.ActionBarController;
import com.cylelix.lom.utils.LoginManager;
import com.cylelix.lom.utils.NavigationUtils;
import com.cylelix.lom.utils.QRCodeUtils;
import com.cylelix.lom.utils.QRCodeUtilsKt;
import com.cylelix.lom.utils.configuration.AppConfig;
import com.cylelix.lom.utils.configuration.ConfigurationManager;
import com.cylelix.lom.utils.deeplink.DeeplinkManager;
import com.cylelix.lom.utils.localization.LocalizationManager;
import com.cylelix.lom.utils.openUrl.OpenUrlManager;
import com.cylelix.lom.utils.push.PushManager;
import com.cylelix.lom.wsTom.okhttpInterceptors.DisconnectUserInterceptor;
import com.cylelix.lom.wsTom.okhttpInterceptors.OutDatedApiInterceptor;
import com.cylelix.lom.wsTom.services.api.Trainings;
import com.cylelix.lom.wsTom.services.api.UserAvatar;
import com.cylelix.lom.wsTom.tools.ModelHelper;
import com.cylelix.lom.wsTom.tools.SimpleDisposableObserver;
import com.theartofdev.edmodo.cropper.CropImage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.io.InputStream;

/**
 * Base of the main activity: a header (action bar), the fragment container where the screens are pushed, a container
 * for the modal screens above everything and, when the configuration has one, the custom home page below the
 * screens.<br/>
 * It carries out the navigation asked through the EventBus ({@link NavigationEvent}: push, add, modal, pop, home), shows
 * the in-app pushes ({@link PushReceivedEvent}), opens the deeplinks of the push banners ({@link LaunchIntentEvent}),
 * starts the outside intents ({@link IntentEvent}: contact mail, share, rate), logs the learner out when the server
 * refuses its session and asks for an update of the application when the server says its API is outdated.
 * It also uploads the avatar picked after a {@code ChangeAvatarEvent}.<br/>
 * Every event reaches {@link #onEventMainThread(Object)}, which subclasses may extend for their own events.
 */
public abstract class AbstractMainActivity extends AbstractActivityWithOptions {

    private static final String TAG = AbstractMainActivity.class.getSimpleName();

    private static final long LAUNCH_ACTION_DELAY = 500;
    private static final int MAX_BADGE_COUNT = 99;
    private static final String STATE_LAUNCH_OPTIONS_HANDLED = "state_launch_options_handled";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ActionBarController actionBarController;
    private boolean created = false;

    /* Life cycle --------------------------------------------------------------------------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getBoolean(STATE_LAUNCH_OPTIONS_HANDLED)) {
            // a re-created activity doesn't open its launch deeplink again
            options = null;
        }
        setContentView(getLayoutResource());

        actionBarController = new ActionBarController(this);

        getSupportFragmentManager().addOnBackStackChangedListener(() -> updateActionBar(getCurrentFragment()));
        updateActionBar(getCurrentFragment());
        created = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateActionBar(getCurrentFragment());
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_LAUNCH_OPTIONS_HANDLED, options == null);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public int getLayoutResource() {
        return getLayout();
    }

    /**
     * The options of a new intent (a deeplink reaching the running activity) are carried out like the launch ones; the
     * launch options are carried out by {@link #executeLaunchAction()}, once the home is shown
     */
    @Override
    protected void handleOptions() {
        if (created) {
            handler.postDelayed(this::executeLaunchAction, LAUNCH_ACTION_DELAY);
        }
    }

    /* To override -------------------------------------------------------------------------------*/

    /**
     * Layout of the activity: it holds the views named R.id.toolbar (with R.id.logo), R.id.baseline,
     * R.id.fragment_container, R.id.modal_container and R.id.home_fragment_container_view
     */
    protected abstract int getLayout();

    /**
     * Whether a training update may be applied while this activity is shown
     */
    public abstract boolean canApplyUpdate();

    /**
     * Adapts the header to the screen shown (null when none is)
     */
    public abstract void updateActionBar(Fragment currentFragment);

    public abstract void showHeader(boolean showHeader);

    /**
     * Shows the count of unread messages ("" when there are none)
     */
    protected abstract void onUpdateBadge(String text);

    /* Accessors ---------------------------------------------------------------------------------*/

    public Handler getHandler() {
        return handler;
    }

    public ActionBarController getActionBarController() {
        return actionBarController;
    }

    /**
     * The screen in front: the modal screen, else the last pushed screen, else the custom home page (null when none)
     */
    public Fragment getCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.modal_container);
        if (fragment == null) {
            fragment = fragmentManager.findFragmentById(R.id.fragment_container);
        }
        if (fragment == null) {
            fragment = fragmentManager.findFragmentById(R.id.home_fragment_container_view);
        }
        return fragment;
    }

    /* Launch ------------------------------------------------------------------------------------*/

    /**
     * Carries out what the application was launched for: the pending launch action, then the options the activity was
     * started with (a deeplink...), once
     */
    public void executeLaunchAction() {
        if (isFinishing()) {
            return;
        }
        Runnable launchRunnable = LOMCoreApplication.launchRunnable;
        if (launchRunnable != null) {
            LOMCoreApplication.launchRunnable = null;
            launchRunnable.run();
        }
        if (options != null) {
            Bundle launchOptions = options;
            options = null;
            if (getIntent() != null) {
                getIntent().removeExtra(ARG_OPTIONS);
            }
            OpenUrlManager.sharedInstance().openFromBundle(this, launchOptions);
        }
    }

    /* Badge, progress, network ------------------------------------------------------------------*/

    public void updateBadge(int count) {
        String text;
        if (count <= 0) {
            text = "";
        } else if (count > MAX_BADGE_COUNT) {
            text = MAX_BADGE_COUNT + "+";
        } else {
            text = String.valueOf(count);
        }
        onUpdateBadge(text);
    }

    /**
     * Lets the user act (true) or not (false) while a network request the screen waits for runs
     */
    public void setNetworkEnabled(boolean enabled) {
        if (enabled) {
            UIUtils.enableUserInteraction(this);
        } else {
            UIUtils.disableUserInteraction(this);
        }
    }

    /* Back --------------------------------------------------------------------------------------*/

    @Override
    public void onBackPressed() {
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof AbstractFragment && ((AbstractFragment) currentFragment).onBackAction != null) {
            ((AbstractFragment) currentFragment).onBackAction.run();
            return;
        }
        goBack(null, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Fragment currentFragment = getCurrentFragment();
            if (currentFragment instanceof AbstractFragment
                    && ((AbstractFragment) currentFragment).leftButtonMode() == ActionBarController.LeftButtonMode.HOME) {
                goBackToHome();
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /* Navigation --------------------------------------------------------------------------------*/

    private void handleNavigationEvent(final NavigationEvent event) {
        switch (event.getNavigationType()) {
            case Push:
            case Drawer:
                if (event.getFragment() != null) {
                    runWhenFragmentsCanChange(() -> showFragment(R.id.fragment_container, event.getFragment(), event.getBackStackCode(), true));
                } else if (event.getSequence() != null || !TextUtils.isEmpty(event.getOpenUrl())) {
                    OpenUrlManager.sharedInstance().handleOpenURL(this, event);
                }
                break;
            case Add:
                if (event.getFragment() != null) {
                    runWhenFragmentsCanChange(() -> showFragment(R.id.fragment_container, event.getFragment(), event.getBackStackCode(), false));
                }
                break;
            case Modal:
                if (event.getFragment() != null) {
                    runWhenFragmentsCanChange(() -> showFragment(R.id.modal_container, event.getFragment(), event.getBackStackCode(), false));
                }
                break;
            case Pop:
                runWhenFragmentsCanChange(() -> goBack(event.getBackStackCode(), true));
                break;
            case PopNonImmediate:
                runWhenFragmentsCanChange(() -> goBack(null, false));
                break;
            case Home:
                runWhenFragmentsCanChange(this::goBackToHome);
                break;
        }
    }

    /**
     * Shows the fragment in the container, kept in the back stack under the given code (else the fragment's own)
     *
     * @param replace replaces the screen in the container, else goes above it
     */
    private void showFragment(int containerId, Fragment fragment, String backStackCode, boolean replace) {
        if (fragment.isAdded()) {
            return;
        }
        String code = backStackCode;
        if (code == null && fragment instanceof AbstractFragment) {
            code = ((AbstractFragment) fragment).backStackCode();
        }
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (replace) {
            transaction.replace(containerId, fragment, tag);
        } else {
            transaction.add(containerId, fragment, tag);
        }
        transaction.addToBackStack(code);
        transaction.commit();
    }

    /**
     * Goes back one screen, or back to the screen kept under the back stack code. With no screen to go back to, the
     * activity finishes (unless the custom home page is below).
     */
    private void goBack(String backStackCode, boolean immediate) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (!TextUtils.isEmpty(backStackCode)) {
            popBackStack(backStackCode, immediate);
            return;
        }
        int count = fragmentManager.getBackStackEntryCount();
        boolean customHome = ConfigurationManager.get().getCustomHomePageEnabled();
        if (count > 1 || (count == 1 && customHome)) {
            popBackStack(null, immediate);
        } else {
            finish();
        }
    }

    private void popBackStack(String backStackCode, boolean immediate) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (immediate) {
            try {
                if (backStackCode == null) {
                    fragmentManager.popBackStackImmediate();
                } else {
                    fragmentManager.popBackStackImmediate(backStackCode, 0);
                }
                return;
            } catch (IllegalStateException exception) {
                LogUtils.w(TAG, "Back stack popped later: " + exception.getMessage());
            }
        }
        if (backStackCode == null) {
            fragmentManager.popBackStack();
        } else {
            fragmentManager.popBackStack(backStackCode, 0);
        }
    }

    /**
     * Removes every pushed screen: the home (custom home page, or the tab then shown) is what remains
     */
    private void goBackToHome() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() == 0) {
            return;
        }
        int firstEntryId = fragmentManager.getBackStackEntryAt(0).getId();
        try {
            fragmentManager.popBackStackImmediate(firstEntryId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (IllegalStateException exception) {
            fragmentManager.popBackStack(firstEntryId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /* Events ------------------------------------------------------------------------------------*/

    /**
     * Receives every event posted while the activity is started
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        if (event instanceof NavigationEvent) {
            handleNavigationEvent((NavigationEvent) event);
        } else if (event instanceof PushReceivedEvent) {
            PushManager.processPushMessage(this, (PushReceivedEvent) event);
        } else if (event instanceof LaunchIntentEvent) {
            handleLaunchIntentEvent((LaunchIntentEvent) event);
        } else if (event instanceof IntentEvent) {
            handleIntentEvent((IntentEvent) event);
        } else if (event instanceof DisconnectUserInterceptor.DisconnectUserEvent) {
            handleDisconnectUserEvent();
        } else if (event instanceof OutDatedApiInterceptor.OutDatedApiEvent) {
            handleOutDatedApiEvent((OutDatedApiInterceptor.OutDatedApiEvent) event);
        } else if (event instanceof UILogoutUserEvent) {
            handleLogout();
        } else if (event instanceof UpdateEvent) {
            handleUpdateEvent((UpdateEvent) event);
        }
    }

    /**
     * A training's update has downloaded its files: its database is updated when this activity allows it. Once the
     * update is completed, the training's progress is synced, which the install dialog waits for.
     */
    private void handleUpdateEvent(UpdateEvent event) {
        if (event.getEventType() == UpdateEvent.UpdateEventType.UpdateAvailable && canApplyUpdate()) {
            UpdateManager.sharedInstance().completePendingTrainingUpdate();
        } else if (event.getEventType() == UpdateEvent.UpdateEventType.UpdateCompleted && event.getTraining() != null) {
            final String changelog = event.getChangelog();
            manageObservable(Trainings.refreshProgress(event.getTraining())
                    .doFinally(() -> EventBus.getDefault().post(new TrainingProgressSyncEvent(changelog)))
                    .subscribeWith(new SimpleDisposableObserver<>()));
        }
    }

    private void handleLaunchIntentEvent(LaunchIntentEvent event) {
        Uri uri = event.getUri();
        if (uri == null) {
            return;
        }
        if (DeeplinkManager.INSTANCE.isProcessable(uri)) {
            DeeplinkManager.INSTANCE.process(this, uri);
        } else {
            IntentUtils.executeIntentIfAvailable(this, new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    private void handleIntentEvent(IntentEvent event) {
        switch (event.getEventType()) {
            case SendContactMail: {
                String mail = AppConfig.sharedInstance().contactMail();
                if (TextUtils.isEmpty(mail)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", mail, null));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name_override));
                if (IntentUtils.isIntentAvailable(this, intent)) {
                    startActivity(Intent.createChooser(intent, LocalizationManager.localizedString("globals.contact")));
                } else {
                    AlertsUtils.alertError(LocalizationManager.localizedString("globals.standard.noMailApplication.message"));
                }
                break;
            }
            case ShareApplication: {
                String url = AppConfig.sharedInstance().shareApplicationUrl();
                if (TextUtils.isEmpty(url)) {
                    url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name_override));
                intent.putExtra(Intent.EXTRA_TEXT, url);
                startActivity(Intent.createChooser(intent, LocalizationManager.localizedString("globals.share")));
                break;
            }
            case RateApplication:
                IntentUtils.INSTANCE.openOnPlayStore(this, getPackageName());
                break;
        }
    }

    /**
     * The server refused the learner's session: the learner is logged out (the logout brings the start screens back)
     */
    private void handleDisconnectUserEvent() {
        if (!LoginManager.sharedInstance().userLogged()) {
            return;
        }
        AlertsUtils.alertError(LocalizationManager.localizedString("globals.standard.sessionExpired.message"));
        LoginManager.sharedInstance().logout(this);
    }

    private void handleOutDatedApiEvent(OutDatedApiInterceptor.OutDatedApiEvent event) {
        DialogUtils.DialogBuilder builder = DialogUtils.Builder()
                .iconLottie(R.raw.animation_update_content)
                .title("globals.outdatedApplication.title")
                .message("globals.outdatedApplication.message")
                .positive("globals.update")
                .positiveAction(view -> IntentUtils.INSTANCE.openOnPlayStore(this, getPackageName()));
        if (event.getBlocking()) {
            builder.cancelable(false);
        } else {
            builder.negative("globals.later");
        }
        builder.buildAndShow();
    }

    /**
     * The learner logged out: the application starts again from its first screen
     */
    private void handleLogout() {
        if (isFinishing()) {
            return;
        }
        NavigationUtils.INSTANCE.showVideoIntroduction(this, null);
        finish();
    }

    /* Activity results: QR code reader, avatar -----------------------------------------------*/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == QRCodeUtilsKt.REQUEST_CODE_QR_SCAN && resultCode == Activity.RESULT_OK) {
            QRCodeUtils.processScanResult(this, data);
        }
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Bitmap picture = pickedPicture(data);
            if (picture == null) {
                AlertsUtils.alertError(LocalizationManager.localizedString("globals.standard.error.message"));
            } else {
                uploadAvatar(squared(picture));
            }
        }
    }

    private Bitmap pickedPicture(Intent data) {
        if (data == null) {
            return null;
        }
        if (data.getData() != null) {
            try (InputStream inputStream = getContentResolver().openInputStream(data.getData())) {
                return inputStream != null ? BitmapFactory.decodeStream(inputStream) : null;
            } catch (Exception exception) {
                LogUtils.e(TAG, "Could not read the picked picture", exception);
                return null;
            }
        }
        Object thumbnail = data.getExtras() != null ? data.getExtras().get("data") : null;
        return thumbnail instanceof Bitmap ? (Bitmap) thumbnail : null;
    }

    private static Bitmap squared(Bitmap picture) {
        int side = Math.min(picture.getWidth(), picture.getHeight());
        if (picture.getWidth() == side && picture.getHeight() == side) {
            return picture;
        }
        return Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2, (picture.getHeight() - side) / 2, side, side);
    }

    private void uploadAvatar(Bitmap avatar) {
        manageObservable(UserAvatar.upload(avatar)
                .flatMap(ModelHelper.responseJsonObjectExtractor)
                .doOnSubscribe(disposable -> showLightProgressHUD())
                .doFinally(this::hideProgressHUD)
                .subscribe(this::onAvatarUploaded, error -> {
                    LogUtils.e(TAG, "Avatar upload failed: " + error.getMessage());
                    AlertsUtils.networkError();
                }));
    }

    private void onAvatarUploaded(JSONObject response) {
        final String avatarImage = response.optString("avatarImage");
        if (!TextUtils.isEmpty(avatarImage)) {
            RealmManager.getDefaultRealm().executeTransaction(realm -> Learner.currentLearner(realm).setAvatarImage(avatarImage));
        }
        EventBus.getDefault().post(new AvatarUpdatedEvent());
    }
}
