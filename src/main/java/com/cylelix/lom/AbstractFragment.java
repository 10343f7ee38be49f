package com.cylelix.lom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cylelix.lom.home.ActionBarController;
import com.cylelix.lom.home.BottomNavigationItemDescription;
import com.cylelix.lom.utils.analytics.EventsTrackingManager;
import com.cylelix.lom.utils.configuration.StyleManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Base of the screens of the main activity.<br/>
 * The fragment inflates its layout ({@link #getLayoutResource()}) and binds its views, then styles them
 * ({@link #configureStyle()}) and handles its {@link #options} ({@link #handleOptions()}) once its view is created.
 * The options are the bundle {@link #ARG_OPTIONS} of its arguments (what to open once the screen is shown...).<br/>
 * The screen tells the main activity how to show it: with the tab bar ({@link #showTabs()}, {@link #tabItem()}), with
 * the action bar ({@link #showActionBar()}, {@link #leftButtonMode()}), under which back stack code
 * ({@link #backStackCode()}), whether the message popups may show over it ({@link #allowMessageQueuePopups()}) and what
 * the back button does ({@link #onBackAction}, null: back to the previous screen).<br/>
 * Subscriptions given to {@link #manageObservable(Disposable...)} are disposed of with the view when they were made
 * while it existed, else with the fragment.<br/>
 * A fragment that listens to the EventBus registers itself.
 */
public abstract class AbstractFragment extends Fragment implements DisposableManager {

    public static final String ARG_OPTIONS = "arg_options";

    protected Bundle options;

    protected StyleManager styleManager = StyleManager.sharedInstance();

    /** What the back button does on this screen; null goes back to the previous screen */
    protected Runnable onBackAction;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private final CompositeDisposable viewDisposables = new CompositeDisposable();
    private Unbinder unbinder;

    /* Life cycle --------------------------------------------------------------------------------*/

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            options = arguments.getBundle(ARG_OPTIONS);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutResource = getLayoutResource();
        if (layoutResource == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View view = inflater.inflate(layoutResource, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        configureStyle();
        handleOptions();
    }

    @Override
    public void onResume() {
        super.onResume();
        String screenViewName = analyticsScreenViewName();
        if (!TextUtils.isEmpty(screenViewName)) {
            EventsTrackingManager.trackView(screenViewName);
        }
    }

    @Override
    public void onDestroyView() {
        viewDisposables.clear();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        viewDisposables.dispose();
        super.onDestroy();
    }

    /* To override -------------------------------------------------------------------------------*/

    @LayoutRes
    protected abstract int getLayoutResource();

    /**
     * Styles the views (colors, fonts...) once the view is created
     */
    protected void configureStyle() {
    }

    /**
     * What to do with the {@link #options} of the screen, once its view is created
     */
    protected void handleOptions() {
    }

    /**
     * Name of the screen for the analytics, null when the screen is not tracked (or tracks itself)
     */
    protected String analyticsScreenViewName() {
        return null;
    }

    /**
     * Whether the tab bar shows under this screen
     */
    public boolean showTabs() {
        return false;
    }

    /**
     * The tab this screen belongs to (selected in the tab bar), null for none
     */
    public BottomNavigationItemDescription tabItem() {
        return null;
    }

    public boolean showActionBar() {
        return true;
    }

    public ActionBarController.LeftButtonMode leftButtonMode() {
        return ActionBarController.LeftButtonMode.BACK;
    }

    /**
     * The code the screen is kept under in the back stack (to go back to it), null for none
     */
    public String backStackCode() {
        return null;
    }

    /**
     * Whether the queued messages (popups, banners) may show over this screen
     */
    public boolean allowMessageQueuePopups() {
        return true;
    }

    /* Options -----------------------------------------------------------------------------------*/

    /**
     * Forgets the options once handled, so that they are not handled again when the view is created again
     */
    protected void removeOptionsFromArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.remove(ARG_OPTIONS);
        }
        options = null;
    }

    /* Subscriptions -----------------------------------------------------------------------------*/

    @Override
    public void manageObservable(Disposable... disposables) {
        if (disposables == null) {
            return;
        }
        CompositeDisposable target = getView() != null ? viewDisposables : this.disposables;
        for (Disposable disposable : disposables) {
            if (disposable != null) {
                target.add(disposable);
            }
        }
    }
}
