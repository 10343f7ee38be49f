package com.cylelix.lom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.cylelix.framework.utils.AlertsUtils;
import com.cylelix.framework.utils.UIUtils;
import com.cylelix.lom.events.AlertEvent;
import com.cylelix.lom.events.ShowDialogEvent;
import com.cylelix.lom.utils.analytics.EventsTrackingManager;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the application's activities.<br/>
 * <ul>
 * <li>Options: the bundle the activity was started with (extra {@link #ARG_OPTIONS}: deeplink parameters, what to open
 * once the screen is shown...) is kept in {@link #options}; {@link #handleOptions()} is called when the activity is
 * created (not when it is re-created).</li>
 * <li>Subscriptions: {@link #manageObservable(Disposable...)} keeps them until the activity is destroyed.</li>
 * <li>Events: the activity is registered on the EventBus while it is started, so the subscriber methods of the
 * subclasses receive their events then. The activity in front (the last started one) shows the dialogs
 * ({@link ShowDialogEvent}) and the alert banners ({@link AlertEvent}) that are asked for.</li>
 * <li>Analytics: the screen view {@link #analyticsScreenViewName()}, when there is one, is tracked each time the
 * activity is resumed.</li>
 * <li>Orientation: portrait on phones, free on tablets, unless {@link #shouldForceOrientation()} says otherwise.</li>
 * <li>Progress HUD: a light spinner over the screen, which doesn't block it ({@link #showLightProgressHUD()},
 * {@link #hideProgressHUD()}).</li>
 * </ul>
 */
public abstract class AbstractActivity extends AppCompatActivity implements DisposableManager {

    public static final String ARG_OPTIONS = "arg_options";

    /** The started activities, in the order they were started: the last one is in front */
    private static final List<AbstractActivity> startedActivities = new ArrayList<>();

    protected Bundle options;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private final List<Runnable> actionsWaitingForResume = new ArrayList<>();
    private View lightProgressHUD;

    /* Life cycle --------------------------------------------------------------------------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (shouldForceOrientation()) {
            UIUtils.resetOrientation(this);
        }

        options = getIntent() != null ? getIntent().getBundleExtra(ARG_OPTIONS) : null;
        if (savedInstanceState == null) {
            handleOptions();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        startedActivities.remove(this);
        startedActivities.add(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String screenViewName = analyticsScreenViewName();
        if (!TextUtils.isEmpty(screenViewName)) {
            EventsTrackingManager.trackView(screenViewName);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        List<Runnable> actions = new ArrayList<>(actionsWaitingForResume);
        actionsWaitingForResume.clear();
        for (Runnable action : actions) {
            action.run();
        }
    }

    @Override
    protected void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        startedActivities.remove(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        hideProgressHUD();
        disposables.dispose();
        actionsWaitingForResume.clear();
        super.onDestroy();
    }

    /* To override -------------------------------------------------------------------------------*/

    /**
     * Layout of the activity, for the activities that set it from here (0: the activity sets its content itself)
     */
    public int getLayoutResource() {
        return 0;
    }

    /**
     * Name of the screen for the analytics, null when the screen is not tracked (or tracks itself)
     */
    protected String analyticsScreenViewName() {
        return null;
    }

    /**
     * What to do with the {@link #options} the activity was started with
     */
    protected void handleOptions() {
    }

    /**
     * Whether the activity keeps the application's orientation (portrait on phones); false lets it rotate
     */
    protected boolean shouldForceOrientation() {
        return true;
    }

    /* Subscriptions -----------------------------------------------------------------------------*/

    @Override
    public void manageObservable(Disposable... disposables) {
        if (disposables == null) {
            return;
        }
        for (Disposable disposable : disposables) {
            if (disposable != null) {
                this.disposables.add(disposable);
            }
        }
    }

    /* Front activity ----------------------------------------------------------------------------*/

    /**
     * Whether this activity is the one in front (the last started of the started ones)
     */
    protected boolean isFrontActivity() {
        return !startedActivities.isEmpty() && startedActivities.get(startedActivities.size() - 1) == this;
    }

    /**
     * Runs the action (a fragment transaction, a dialog to show) now when the fragments can be changed, else once the
     * activity is resumed again (its state was saved)
     */
    protected void runWhenFragmentsCanChange(Runnable action) {
        if (isFinishing()) {
            return;
        }
        if (getSupportFragmentManager().isStateSaved()) {
            actionsWaitingForResume.add(action);
        } else {
            action.run();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ShowDialogEvent event) {
        if (!isFrontActivity() || event.getDialogFragment() == null) {
            return;
        }
        runWhenFragmentsCanChange(() -> {
            if (!event.getDialogFragment().isAdded()) {
                event.getDialogFragment().show(getSupportFragmentManager(), event.getDialogFragment().getClass().getSimpleName());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AlertEvent event) {
        if (isFrontActivity()) {
            AlertsUtils.activityShowAlert(this, event);
        }
    }

    /* Progress HUD ------------------------------------------------------------------------------*/

    /**
     * Shows a spinner over the screen, which the user can still use
     */
    public void showLightProgressHUD() {
        if (lightProgressHUD != null || isFinishing()) {
            return;
        }
        ViewGroup content = findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        ProgressBar progressBar = new ProgressBar(this);
        progressBar.setIndeterminate(true);
        int size = UIUtils.dpToPx(this, LIGHT_PROGRESS_HUD_SIZE_DP);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);
        content.addView(progressBar, layoutParams);
        lightProgressHUD = progressBar;
    }

    /**
     * Hides the progress HUD
     */
    public void hideProgressHUD() {
        if (lightProgressHUD != null) {
            ViewGroup parent = (ViewGroup) lightProgressHUD.getParent();
            if (parent != null) {
                parent.removeView(lightProgressHUD);
            }
            lightProgressHUD = null;
        }
    }

    private static final float LIGHT_PROGRESS_HUD_SIZE_DP = 48f;
}
