/*
 * Boots the whole app process and reacts to its lifecycle. onCreate installs an updated security
 * provider, deletes temporary external folders, starts the shared managers and opens Realm. It
 * then registers the unlock, block, browser and store strategies or actions. A populate build then
 * regenerates the database and stops; any other build goes on to set up colors, Firebase,
 * analytics, nearables, sounds, upgrades, migration, billing, Fresco and Pushwoosh. As an
 * ApplicationStateTracker listener, it notes when the app goes to the background and, on return,
 * may post a sticky account reminder.
 */
package com.cylelix.lom;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.FirebaseApp;
import com.nicolasgoutaland.colorUtils.ColorUtils;
import com.pushwoosh.Pushwoosh;
import com.pushwoosh.exception.PushwooshException;
import com.cylelix.framework.utils.FileUtils;
import com.cylelix.framework.utils.LogUtils;
import com.cylelix.lom.data.ActivitiesTracker;
import com.cylelix.lom.data.SessionDataManager;
import com.cylelix.lom.data.blockUtils.BlocksActionsManager;
import com.cylelix.lom.data.blockUtils.actions.OpenDocumentBlockAction;
import com.cylelix.lom.data.blockUtils.actions.OpenURLBlockAction;
import com.cylelix.lom.data.realm.RealmManager;
import com.cylelix.lom.events.accountReminder.AccountReminderEvent;
import com.cylelix.lom.players.audio.SoundEffectManager;
import com.cylelix.lom.players.browser.BrowserActionsManager;
import com.cylelix.lom.players.browser.actions.AutoLoginBrowserAction;
import com.cylelix.lom.players.browser.actions.CloseBrowserAction;
import com.cylelix.lom.players.browser.actions.EmailConfirmationBrowserAction;
import com.cylelix.lom.players.browser.actions.OpenURLBrowserAction;
import com.cylelix.lom.players.browser.actions.OpenURLDeeplinkBrowserAction;
import com.cylelix.lom.players.browser.actions.PluginScreeenTakePictureBrowserAction;
import com.cylelix.lom.players.browser.actions.RefreshProfileBrowserAction;
import com.cylelix.lom.players.browser.actions.SamlLogoutBrowserAction;
import com.cylelix.lom.players.browser.actions.SendMailBrowserAction;
import com.cylelix.lom.players.browser.actions.ShowTosBrowserAction;
import com.cylelix.lom.players.browser.actions.TosAcceptedBrowserAction;
import com.cylelix.lom.players.browser.actions.TosDeclinedBrowserAction;
import com.cylelix.lom.serverConnection.ServerConnection;
import com.cylelix.lom.utils.ApplicationStateTracker;
import com.cylelix.lom.utils.DebugUtils;
import com.cylelix.lom.utils.DrawableUtils;
import com.cylelix.lom.utils.LoginManager;
import com.cylelix.lom.utils.analytics.EventsTrackingManager;
import com.cylelix.lom.utils.analytics.strategies.EventsTrackingManagerStrategyCrashlytics;
import com.cylelix.lom.utils.analytics.strategies.EventsTrackingManagerStrategyFacebook;
import com.cylelix.lom.utils.analytics.strategies.EventsTrackingManagerStrategyFirebase;
import com.cylelix.lom.utils.analytics.strategies.EventsTrackingManagerStrategyGoogleAnalytics;
import com.cylelix.lom.utils.configuration.ConfigurationManager;
import com.cylelix.lom.utils.configuration.StyleManager;
import com.cylelix.lom.utils.databaseGeneration.DatabaseGeneration;
import com.cylelix.lom.utils.factories.CardFragmentFactory;
import com.cylelix.lom.utils.fresco.CustomCacheKeyFactory;
import com.cylelix.lom.utils.inAppBilling.InAppBillingManager;
import com.cylelix.lom.utils.inAppBilling.StoreManager;
import com.cylelix.lom.utils.inAppBilling.strategies.StoreManagerStrategyDefault;
import com.cylelix.lom.utils.inAppBilling.strategies.StoreManagerStrategyFLF;
import com.cylelix.lom.utils.instances.InstancesManager;
import com.cylelix.lom.utils.nearables.NearablesManager;
import com.cylelix.lom.utils.platformMigration.PlatformMigrationManager;
import com.cylelix.lom.utils.preferences.PreferencesUtils;
import com.cylelix.lom.utils.typefaces.TypefacesManager;
import com.cylelix.lom.utils.unlockConditions.UnlockConditionManager;
import com.cylelix.lom.utils.unlockConditions.strategies.date.UnlockConditionManagerStrategyDate;
import com.cylelix.lom.utils.unlockConditions.strategies.demo.UnlockConditionManagerStrategyDemo;
import com.cylelix.lom.utils.unlockConditions.strategies.live.UnlockConditionManagerStrategyLiveSession;
import com.cylelix.lom.utils.unlockConditions.strategies.nearable.UnlockConditionManagerStrategyNearable;
import com.cylelix.lom.utils.unlockConditions.strategies.pinCode.UnlockConditionManagerStrategyPin;
import com.cylelix.lom.utils.unlockConditions.strategies.purchase.UnlockConditionManagerStrategyPurchase;
import com.cylelix.lom.utils.unlockConditions.strategies.regular.UnlockConditionManagerStrategyDefault;
import com.cylelix.lom.wsTom.OkHttpProvider;
import com.cylelix.lom.wsTom.RetrofitProvider;
import com.cylelix.lom.wsTom.RetrofitProviderGson;
import com.cylelix.lom.wsTom.RetrofitProviderGsonOAuth2;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import okhttp3.OkHttpClient;
import rx_activity_result2.RxActivityResult;

public class LOMCoreApplication extends Application implements ApplicationStateTracker.Listener
{
    /**
     * Assigned in the constructor, so get() already returns this application before onCreate runs;
     * static so code without a Context can reach it.
     */
    private static Application instance;
    private ApplicationStateTracker applicationStateTracker;
    /**
     * SystemClock.elapsedRealtime() in milliseconds at the last background transition; stays 0
     * until the first background notification arrives.
     */
    private long backgroundTime;

    public static Runnable launchRunnable;

    /**
     * Android creates the Application once per process, so the static instance is set exactly once
     * here.
     */
    public LOMCoreApplication()
    {
        super();
        instance = this;
    }

    public static Application get()
    {
        return instance;
    }

    @Override
    public void onCreate()
    {
        // Runs first so the security provider is already updated before any network client below
        // is created.
        installMissingTLSSupport();

        // Receives this application, whose callbacks below are the
        // ApplicationStateTracker.Listener methods.
        applicationStateTracker = new ApplicationStateTracker(this);
        RxActivityResult.register(this);
        // Clears leftovers from the previous run before anything in this startup writes new
        // temporary files.
        cleanupTemporaryFiles();
        DebugUtils.INSTANCE.clearDebugFolder(this);

        PreferencesUtils.initialize(this.getApplicationContext());
        LoginManager.sharedInstance().initialize();
        RealmManager.initialize(this);

        FileUtils.sharedInstance().initialize(this);
        ServerConnection.initialize(this);

        LogUtils.configure(this.getString(R.string.app_name_override), false);

        CardFragmentFactory.initialize(this);
        // All strategies and actions are registered during startup, before any screen exists, so
        // later lookups find them.
        registerUnlockConditionStrategies();
        registerBlockActions();
        registerBrowserActions();
        registerInAppPurchaseStrategies();

        // Realm needs to be initialized by both populate & client build types
        Realm.init(this);
        // Realm.init must precede opening a Realm; the populate branch below relies on this Realm
        // being open before it deletes and reopens it.
        RealmManager.openRealm();

        StyleManager.initialize(this);
        TypefacesManager.initialize(this);

        // Populate builds only regenerate the database. They call super.onCreate and return,
        // skipping colors, Firebase, analytics, billing, images and push setup.
        if(BuildType.currentBuildType() == BuildType.POPULATE)
        {
            generateDatabase();
            super.onCreate();
            return; // to avoid to configure Analytics while populating database
        }

        //Register color variables from configuration
        ColorUtils.registerColor("clear", Color.TRANSPARENT);
        // Configuration color variables are registered after the built-in "clear" name, so both
        // are available to ColorUtils lookups made later.
        ColorUtils.registerColors(StyleManager.sharedInstance().getColorVariables());

        // Firebase is initialized before configureAnalytics, which registers and initializes a
        // Firebase tracking strategy.
        FirebaseApp.initializeApp(this);
        // On a first launch no zone is chosen yet, so configuration-dependent classes are not
        // reloaded here.
        if (InstancesManager.sharedInstance().zoneAlreadySet()) {
            InstancesManager.sharedInstance().reloadConfigurationDependantClasses();
        }

        // Also called again from updateApplicationConfigurationDependantClasses whenever the
        // configuration changes.
        this.configureAnalytics(this);

        NearablesManager.initialize(this);
        SoundEffectManager.sharedInstance().initialize();

        // Compares the stored app version with the current one and records it. It runs before the
        // platform migration and billing setup.
        checkForApplicationUpgrade();

        PlatformMigrationManager.executeMigrationIfNeeded();

        InAppBillingManager.initialize(this);
        configureFresco(this);

        configurePushwoosh();

        // super.onCreate is called at the end of both exit paths of this method.
        super.onCreate();
    }

    @Override
    public void onLowMemory()
    {
        // Frees the sound effects and cached drawables under memory pressure before the framework
        // handles the callback.
        SoundEffectManager.sharedInstance().release();
        DrawableUtils.clearDrawableCache();
        super.onLowMemory();
    }

    @Override
    public void onTerminate()
    {
        // Billing and sounds are released first; the Realm is closed last because other components
        // may still use it.
        InAppBillingManager.sharedInstance().release();
        SoundEffectManager.sharedInstance().release();

        RealmManager.closeRealm();
        super.onTerminate();
    }

    @Override
    public void onApplicationStarted()
    {

    }

    @Override
    public void onApplicationFinished()
    {

    }

    @Override
    public void onApplicationGoesToBackground()
    {
        // elapsedRealtime is monotonic and keeps counting during deep sleep, so changes to the
        // wall clock cannot distort the measured absence.
        backgroundTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onApplicationGoesToForeground()
    {
        EventsTrackingManager.trackEvent("ApplicationGoesToForeground", "Application");
        // back after the configuration's delay (seconds): the main screen reminds who is logged in
        Long accountReminderDelay = ConfigurationManager.get().getAccountReminderDelay();
        // A null delay turns the reminder off, and it needs a logged-in user. Example: a delay of
        // 300 means 300000 ms, so a return after 299 s posts nothing and a return after 300 s
        // posts the event. The event is sticky, so a screen that subscribes later still receives
        // it.
        if (accountReminderDelay != null && LoginManager.sharedInstance().userLogged()
                && SystemClock.elapsedRealtime() - backgroundTime >= accountReminderDelay * 1000)
        {
            EventBus.getDefault().postSticky(new AccountReminderEvent(true));
        }
    }

    public ApplicationStateTracker getApplicationStateTracker()
    {
        return applicationStateTracker;
    }

    /**
     * Call this after the active configuration changes. It re-runs analytics setup, resets session
     * configuration and points the three Retrofit providers at the server from the updated
     * configuration.
     */
    public void updateApplicationConfigurationDependantClasses()
    {
        configureAnalytics(this);
        SessionDataManager.resetConfiguration();
        RetrofitProvider.INSTANCE.updateRetrofitServer();
        RetrofitProviderGson.INSTANCE.updateRetrofitServer();
        RetrofitProviderGsonOAuth2.INSTANCE.updateRetrofitServer();
    }

    /**
     * ProviderInstaller updates the TLS provider through Google Play services. If the problem is
     * repairable, the user gets a notification with the status code. If Play services is not
     * available, the exception is swallowed and startup continues with the platform's own
     * provider.
     */
    private void installMissingTLSSupport()
    {
        try
        {
            ProviderInstaller.installIfNeeded(this);
        }
        catch(GooglePlayServicesRepairableException e)
        {
            GoogleApiAvailability.getInstance().showErrorNotification(this, e.getConnectionStatusCode());
        }
        catch(GooglePlayServicesNotAvailableException e)
        {

        }
    }

    /**
     * Deletes and reopens the Realm so generation starts from an empty database. The result is
     * only logged, and onCreate finishes either way.
     */
    private void generateDatabase()
    {
        RealmManager.deleteRealm();
        RealmManager.openRealm();

        if(DatabaseGeneration.generateDatabase(LOMCoreApplication.this))
        {
            LogUtils.d(getClass().getSimpleName(), "Database generation was successful \\o/");
        }
        else
        {
            LogUtils.e(getClass().getSimpleName(), "Errors occurred during database generation");
        }
    }

    public void configureFresco(Context context)
    {
        // The OkHttp client comes from the shared provider's builder, adjusted for Fresco, so
        // image downloads go through the same HTTP client setup as other calls.
        OkHttpClient client = OkHttpProvider.INSTANCE.configureForFresco(OkHttpProvider.INSTANCE.safeOkHttpClientBuilder());
        // CustomCacheKeyFactory decides which image requests share one cache entry in the Fresco
        // pipeline.
        ImagePipelineConfig config = OkHttpImagePipelineConfigFactory.newBuilder(context, client).setCacheKeyFactory(new CustomCacheKeyFactory()).build();
        Fresco.initialize(context, config);

        // Fresco logs only at ERROR level or higher.
        FLog.setMinimumLoggingLevel(Log.ERROR);
    }

    public void configureAnalytics(Context context)
    {
        // The activity tracker is initialized before the tracking strategies.
        ActivitiesTracker.INSTANCE.initializeTracker(context);

        EventsTrackingManager.registerStrategy(EventsTrackingManagerStrategyCrashlytics.INSTANCE);
        EventsTrackingManager.registerStrategy(EventsTrackingManagerStrategyFacebook.INSTANCE);
        EventsTrackingManager.registerStrategy(EventsTrackingManagerStrategyGoogleAnalytics.INSTANCE);
        EventsTrackingManager.registerStrategy(EventsTrackingManagerStrategyFirebase.INSTANCE);
        // Initializes the strategies only after all four are registered, so each one gets the
        // context here.
        EventsTrackingManager.initializeStrategies(context);
        // Runs after strategy initialization, so the installation UUID update reaches initialized
        // strategies.
        EventsTrackingManager.updateInstallationUUID();
    }

    private void registerBlockActions()
    {
        // Block actions are kept by the BlocksActionsManager singleton, so these registrations
        // persist for the life of the process.
        BlocksActionsManager.INSTANCE.registerAction(new OpenURLBlockAction());
        BlocksActionsManager.INSTANCE.registerAction(new OpenDocumentBlockAction());
    }

    private void registerBrowserActions()
    {
        // The URL and deeplink actions receive this application as their Context; the other
        // browser actions are constructed without one.
        BrowserActionsManager.sharedInstance().registerAction(new OpenURLBrowserAction(this));
        BrowserActionsManager.sharedInstance().registerAction(new OpenURLDeeplinkBrowserAction(this));
        BrowserActionsManager.sharedInstance().registerAction(new SendMailBrowserAction());
        BrowserActionsManager.sharedInstance().registerAction(new AutoLoginBrowserAction());
        BrowserActionsManager.sharedInstance().registerAction(new RefreshProfileBrowserAction());
        BrowserActionsManager.sharedInstance().registerAction(new CloseBrowserAction());
        BrowserActionsManager.sharedInstance().registerAction(new SamlLogoutBrowserAction());
        BrowserActionsManager.sharedInstance().registerAction(new ShowTosBrowserAction());
        BrowserActionsManager.sharedInstance().registerAction(new TosAcceptedBrowserAction());
        BrowserActionsManager.sharedInstance().registerAction(new TosDeclinedBrowserAction());
        BrowserActionsManager.sharedInstance().registerAction(new EmailConfirmationBrowserAction());
        BrowserActionsManager.sharedInstance().registerAction(new PluginScreeenTakePictureBrowserAction());
    }

    private void registerInAppPurchaseStrategies()
    {
        // Registers the two store strategies with the StoreManager singleton before
        // InAppBillingManager.initialize runs later in onCreate.
        StoreManager.sharedInstance().registerStoreStrategy(new StoreManagerStrategyDefault());
        StoreManager.sharedInstance().registerStoreStrategy(new StoreManagerStrategyFLF());
    }

    private void registerUnlockConditionStrategies()
    {
        // Seven unlock strategies are registered statically; UnlockConditionManager holds them for
        // the rest of the process.
        UnlockConditionManager.registerStrategy(new UnlockConditionManagerStrategyDefault());
        UnlockConditionManager.registerStrategy(new UnlockConditionManagerStrategyDate());
        UnlockConditionManager.registerStrategy(new UnlockConditionManagerStrategyNearable());
        UnlockConditionManager.registerStrategy(new UnlockConditionManagerStrategyPin());
        UnlockConditionManager.registerStrategy(new UnlockConditionManagerStrategyPurchase());
        UnlockConditionManager.registerStrategy(new UnlockConditionManagerStrategyLiveSession());
        UnlockConditionManager.registerStrategy(new UnlockConditionManagerStrategyDemo());
    }

    private void cleanupTemporaryFiles()
    {
        // getExternalFilesDir and getExternalCacheDir return null when external storage is
        // unavailable, so each directory is checked for null and existence before
        // FileUtils.deleteFile is handed the whole directory.
        File filesDir = this.getExternalFilesDir("tempFolder");
        if (filesDir != null && filesDir.exists()) {
            FileUtils.deleteFile(filesDir);
        }

        File moviesDir = this.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (moviesDir != null && moviesDir.exists()) {
            FileUtils.deleteFile(moviesDir);
        }

        File pictureDir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (pictureDir != null && pictureDir.exists()) {
            FileUtils.deleteFile(pictureDir);
        }

        // The external cache directory is also emptied at every start, so nothing cached there
        // survives a restart.
        File cacheDir = this.getExternalCacheDir();
        if (cacheDir != null && cacheDir.exists()) {
            FileUtils.deleteFile(cacheDir);
        }
    }

    private void configurePushwoosh() {
        // An empty pushwoosh_app_id resource means push is not configured, and no registration is
        // attempted.
        String pushwooshAppId = this.getString(R.string.pushwoosh_app_id);
        if (!TextUtils.isEmpty(pushwooshAppId)) { // only if configured
            // The callback runs when registration completes. On success it logs the returned data;
            // on failure it logs the exception message and prints its stack trace.
            Pushwoosh.getInstance().registerForPushNotifications(result -> {
                if (result.isSuccess()) {
                    LogUtils.d("Pushwoosh", "Application registered for push notifications: " + result.getData());
                } else {
                    PushwooshException exception = result.getException();
                    LogUtils.e("Pushwoosh", "Error while registering to push: " + exception.getMessage());
                    exception.printStackTrace();
                }
            });
        }
    }

    //region Upgrade management
    private void checkForApplicationUpgrade()
    {
        // The key APPVERSION is stored in the default shared preferences; getInt returns 0 when it
        // was never written, as on a fresh install.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        int appVersion = preferences.getInt("APPVERSION", 0);
        // 11 is the current version number. Example: a stored 10 calls onApplicationUpgrade(10,
        // 11), a fresh install calls it with (0, 11), and a stored 11 skips the call.
        if(11 != appVersion)
        {
            onApplicationUpgrade(appVersion, 11);
        }
        // Written on every start, so the upgrade hook runs only once per change of version.
        preferences.edit().putInt("APPVERSION", 11).apply();
    }

    private void onApplicationUpgrade(int fromAppVersion, int toAppVersion)
    {
        // Populate builds never run asset migration.
        if(BuildType.currentBuildType() == BuildType.POPULATE)
        {
            return;
        }

        migrateAssetsDataFiles();
    }

    private void migrateAssetsDataFiles()
    {
    }
    //endregion
}
