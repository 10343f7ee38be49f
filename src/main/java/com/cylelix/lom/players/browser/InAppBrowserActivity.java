/*
 * Shows web content in a full-screen WebView in one of three modes: a plain URL, a training web
 * content package, or a sequence web content package. Packaged content is served by a
 * TOMLocalServer on localhost over https. The static factory methods pack intent extras, and
 * onCreate reads them back, sets up the bars, calls configureWebview and then picks exactly one
 * load path. The load methods register the JavaScript bridges before the first page load and start
 * the local server, which onDestroy stops. The nested Client and ChromeClient handle navigation,
 * errors, certificates, new windows, permissions and file choosers, and onActivityResult hands
 * picked files back through the stored callbacks.
 */
package com.cylelix.lom.players.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.cylelix.framework.utils.LogUtils;
import com.cylelix.framework.utils.UIUtils;
import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.DisposableManager;
import com.cylelix.lom.R;
import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.Sequence;
import com.cylelix.lom.data.model.impl.SequenceWebContent;
import com.cylelix.lom.data.model.impl.TrainingWebContent;
import com.cylelix.lom.events.ShowDialogEvent;
import com.cylelix.lom.plugins.screeen.TakePicturePlugin;
import com.cylelix.lom.serverConnection.ServerConnection;
import com.cylelix.lom.utils.configuration.StyleManager;
import com.cylelix.lom.utils.deeplink.DeeplinkManager;
import com.cylelix.lom.utils.localization.LocalizationManager;
import com.cylelix.lom.utils.web.WebUtils;
import com.cylelix.lom.utils.web.interfaces.AppContentWebInterface;
import com.cylelix.lom.utils.web.interfaces.AppUtilsWebInterface;
import com.cylelix.lom.utils.web.interfaces.DataWebInterface;
import com.cylelix.lom.utils.web.interfaces.EnvironmentWebInterface;
import com.cylelix.lom.utils.web.interfaces.LearnerWebInterface;
import com.cylelix.lom.utils.web.interfaces.NavigationWebInterface;
import com.cylelix.lom.utils.web.interfaces.ParametersWebInterface;
import com.cylelix.lom.utils.web.interfaces.ScormEnabledInterface;
import com.cylelix.lom.utils.web.interfaces.UtilsWebInterface;
import com.cylelix.lom.wsTom.tools.ObservableManager;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Also acts as a DisposableManager: managed disposables go to observableManager, which releases
 * them all in every onStop, so subscriptions live no longer than the started state.
 */
@SuppressWarnings("ALL")
public class InAppBrowserActivity extends AppCompatActivity implements DisposableManager
{
    /**
     * Intent extra keys written by the static factories and read back in onCreate; a missing key
     * falls back to the defaults given there.
     */
    protected static final String ARG_TITLE = "arg_title";
    protected static final String ARG_URL = "arg_url";
    protected static final String ARG_SHOW_TOP_BAR = "arg_show_top_bar";
    protected static final String ARG_SHOW_BOTTOM_BAR = "arg_show_bottom_bar";
    protected static final String ARG_DISABLE_CLOSE = "arg_disable_close";
    protected static final String ARG_TRAINING_WEB_CONTENT_ID = "arg_training_web_content_id";
    protected static final String ARG_SEQUENCE_WEB_CONTENT_ID = "arg_sequence_web_content_id";
    protected static final String ARG_TRAINING_ID = "arg_training_id";
    protected static final String ARG_OPTIONS = "arg_options";
    protected static final String ARG_SHOW_SYSTEM_UI = "arg_show_system_ui";
    protected static final String ARG_HIDE_RELOAD_BUTTON = "arg_hide_reload_button";
    /**
     * Key of a nested Bundle inside the ARG_OPTIONS bundle; each of its entries is converted to a
     * string and handed to ParametersWebInterface as a placeholder.
     */
    protected static final String PLACEHOLDERS_KEY = "placeholders";

    private static final String TAG = InAppBrowserActivity.class.getSimpleName();

    /**
     * Request code for the onShowFileChooser picker; onActivityResult matches it only on Lollipop
     * and later.
     */
    private static final int INPUT_FILE_REQUEST_CODE = 1; // HTML input file
    /**
     * Request code for the openFileChooser picker; it has the same value as
     * INPUT_FILE_REQUEST_CODE, so onActivityResult tells the two apart by SDK level, not by code.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Used together with HTTP_SCHEME in Client.shouldInterceptRequest to turn host-style file URLs
     * into http URLs.
     */
    private static final String FILE_SCHEME = "file://";
    private static final String HTTP_SCHEME = "http://";

    protected String url;
    protected String title;
    protected boolean showTopBar;
    protected boolean showBottomBar;
    /**
     * Null unless the entity lookup in onCreate returns a training; with sequenceWebContent it
     * decides which load path runs.
     */
    protected TrainingWebContent training;

    /**
     * Set only when the sequence id extra is present; when non-null it always wins over the other
     * load paths.
     */
    @Nullable
    protected SequenceWebContent sequenceWebContent;
    /**
     * Optional extras Bundle from the factories; it may be null, and the load methods check for
     * that before reading placeholders.
     */
    protected Bundle options;
    protected boolean showSystemUi;

    @BindView(R.id.toolbar)
    Toolbar topToolbar;

    @BindView(R.id.webview)
    WebView webView;

    @BindView(R.id.error_layout)
    LinearLayout errorLayout;

    @BindView(R.id.error_image)
    ImageView errorImage;

    @BindView(R.id.error_message)
    TextView errorMessage;

    @BindView(R.id.bottom_toolbar)
    Toolbar bottomToolbar;

    @BindView(R.id.next)
    ImageButton nextButton;

    @BindView(R.id.previous)
    ImageButton previousButton;

    /**
     * Created lazily by startLocalServer and cleared by stopLocalServer, so at most one server
     * exists per activity instance.
     */
    @Nullable
    private TOMLocalServer localServer;

    // Uri for taking a picture
    private Uri mCapturedImageURI = null;

    /**
     * Pending callback from onShowFileChooser; it must be answered exactly once, either with a
     * result in onActivityResult or with null when a new chooser replaces it.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Pending callback for the legacy openFileChooser path, answered and cleared in the
     * pre-Lollipop branch of onActivityResult.
     */
    private ValueCallback<Uri> mUploadMessage;
    private String mCameraPhotoPath;
    /**
     * errorOccurred and reloadPressed together decide in onPageFinished whether the error layout
     * may be hidden: only a reload that finished with no new error hides it.
     */
    private boolean errorOccurred = false;
    private boolean reloadPressed = false;
    /**
     * When true, the back button is ignored and the menu without a close action is used, so the
     * only way out is page-driven or a deeplink.
     */
    private boolean disableClose = false;
    /**
     * When true, the menu without a reload action is used whatever disableClose says.
     */
    private boolean disableReload = false;

    // A web client instance
    private final OkHttpClient client = new OkHttpClient();

    /**
     * Created only for sequence content; it is told when the app goes to the foreground or
     * background in onStart and onStop.
     */
    @Nullable
    private DataWebInterface dataWebInterface;

    /**
     * Built in onCreate, so manageObservable must not be called before onCreate runs.
     */
    private ObservableManager observableManager;

    // -------------------------------------------------------------------------
    // region [Lifecycle]
    // -------------------------------------------------------------------------

    public static Intent getIntent(Context context, String url, String title, boolean showTopBar, boolean showBottomBar, boolean disableClose)
    {
        // Plain URL mode: no training or sequence ids are set, the system UI stays shown and the
        // reload button stays available. For example getIntent(ctx, url, "Help", true, false,
        // false) gives a top bar only and closing allowed.
        Intent intent = new Intent(context, InAppBrowserActivity.class);
        intent.putExtra(ARG_URL, url);
        intent.putExtra(ARG_TITLE, title);
        intent.putExtra(ARG_SHOW_TOP_BAR, showTopBar);
        intent.putExtra(ARG_SHOW_BOTTOM_BAR, showBottomBar);
        intent.putExtra(ARG_DISABLE_CLOSE, disableClose);
        intent.putExtra(ARG_SHOW_SYSTEM_UI, true);
        intent.putExtra(ARG_HIDE_RELOAD_BUTTON, false);
        return intent;
    }

    /**
     * Only the uid is passed, and onCreate fetches the entity again through EntitiesFactory; the
     * top bar follows the content's navigation bar flag, while the bottom bar and reload button
     * are always off.
     */
    public static Intent getIntentForTrainingWebContent(Context context, TrainingWebContent trainingWebContent, @Nullable Bundle options)
    {
        Intent intent = new Intent(context, InAppBrowserActivity.class);
        intent.putExtra(ARG_TRAINING_WEB_CONTENT_ID, trainingWebContent.getUid());
        intent.putExtra(ARG_TITLE, trainingWebContent.getTitle());
        intent.putExtra(ARG_SHOW_TOP_BAR, trainingWebContent.isShowNavigationBar());
        intent.putExtra(ARG_SHOW_BOTTOM_BAR, false);
        intent.putExtra(ARG_SHOW_SYSTEM_UI, false);
        intent.putExtra(ARG_HIDE_RELOAD_BUTTON, true);
        if (options != null)
        {
            intent.putExtra(ARG_OPTIONS, options);
        }
        return intent;
    }

    /**
     * Both the training uid and the sequence uid are passed, because onCreate needs both to look
     * up the sequence with Sequence.sequenceForTraining.
     */
    public static Intent getIntentForSequenceWebContent(Context context, SequenceWebContent sequenceWebContent, @Nullable Bundle options)
    {
        Intent intent = new Intent(context, InAppBrowserActivity.class);
        intent.putExtra(ARG_TRAINING_ID, sequenceWebContent.getTraining().getUid());
        intent.putExtra(ARG_SEQUENCE_WEB_CONTENT_ID, sequenceWebContent.getUid());
        intent.putExtra(ARG_TITLE, sequenceWebContent.getTitle());
        intent.putExtra(ARG_SHOW_TOP_BAR, sequenceWebContent.isShowNavigationBar());
        intent.putExtra(ARG_SHOW_BOTTOM_BAR, false);
        intent.putExtra(ARG_SHOW_SYSTEM_UI, false);
        intent.putExtra(ARG_HIDE_RELOAD_BUTTON, true);
        if (options != null)
        {
            intent.putExtra(ARG_OPTIONS, options);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before content is set, so this comes before
        // setContentView; it enables the window progress that ChromeClient.onProgressChanged
        // updates.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_in_app_browser);
        // Fills every @BindView field; nothing below may touch the views before this call.
        ButterKnife.bind(this);

        // Created before any load method runs, so a subscription made while the page loads already
        // has a manager.
        observableManager = new ObservableManager();

        // Lets the page rotate freely; onDestroy puts portrait back.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        UIUtils.colorNavigationBar(this, Color.BLACK);

        // With no extras all mode fields keep their defaults: url, training and sequenceWebContent
        // stay null, and both bars and the system UI flag are false.
        if (getIntent().getExtras() != null)
        {
            url = getIntent().getStringExtra(ARG_URL);
            title = getIntent().getStringExtra(ARG_TITLE);
            // A missing bar flag defaults to visible; a missing close or reload flag defaults to
            // enabled.
            showTopBar = getIntent().getBooleanExtra(ARG_SHOW_TOP_BAR, true);
            showBottomBar = getIntent().getBooleanExtra(ARG_SHOW_BOTTOM_BAR, true);
            // The lookup runs on every launch with whatever training id extra is there; its
            // result, together with sequenceWebContent and url, decides the mode below.
            training = (TrainingWebContent) EntitiesFactory.entityForUID("TrainingWebContent", getIntent().getStringExtra(ARG_TRAINING_WEB_CONTENT_ID));
            if (getIntent().hasExtra(ARG_SEQUENCE_WEB_CONTENT_ID))
            {
                sequenceWebContent = (SequenceWebContent) Sequence.sequenceForTraining(getIntent().getStringExtra(ARG_SEQUENCE_WEB_CONTENT_ID), getIntent().getStringExtra(ARG_TRAINING_ID));
            }
            options = getIntent().getBundleExtra(ARG_OPTIONS);
            disableClose = getIntent().getBooleanExtra(ARG_DISABLE_CLOSE, false);
            showSystemUi = getIntent().getBooleanExtra(ARG_SHOW_SYSTEM_UI, true);
            disableReload = getIntent().getBooleanExtra(ARG_HIDE_RELOAD_BUTTON, false);
        }

        // Until a page supplies its own title, an empty title shows the localized loading text;
        // onPageFinished replaces it.
        if (TextUtils.isEmpty(title))
        {
            topToolbar.setTitle(LocalizationManager.localizedString("globals.loading"));
        }
        else
        {
            topToolbar.setTitle(title);
        }
        // Applies the bar flags before the toolbar becomes the action bar; loadRegularURL may
        // change them again from query parameters.
        updateBarsVisibility();

        setSupportActionBar(topToolbar);

        // Styles the offline placeholder shown by showErrorLayout when a load fails.
        StyleManager.sharedInstance().configureTextView(errorMessage, "placeholders.text", "cellTitle", "globals.error.webViewLoadingDidFail.message");
        errorImage.setImageDrawable(AssetsManager.Companion.sharedInstance().imageForFile("ui/placeholders/offline.png"));

        // Must run before any load method, because it assigns webSettings, which the
        // packaged-content loaders change after loading.
        configureWebview();

        // Mode choice: a getIntent launch with a non-empty URL has no training and no sequence, so
        // it loads the URL; a training launch has no sequence, so it takes the middle branch; a
        // sequence launch always takes the last branch.
        if (training == null && sequenceWebContent == null && !TextUtils.isEmpty(url))
        {
            loadRegularURL(url);
        }
        else if (sequenceWebContent == null)
        {
            loadTrainingWebContent(training, options);
        }
        else
        {
            loadSequenceWebContent(sequenceWebContent, options);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Registered here and unregistered in onStop, so ShowDialogEvent dialogs are shown only
        // while the activity is started.
        EventBus.getDefault().register(this);
        if (dataWebInterface != null)
        {
            // Tells the sequence page bridge that the app is visible again, matching the
            // background call in onStop.
            dataWebInterface.applicationGoesToForeground();
        }
    }

    @Override
    protected void onStop()
    {
        if (dataWebInterface != null)
        {
            // Notified before the disposables are released and EventBus is unregistered, so the
            // bridge still runs in a live activity.
            dataWebInterface.applicationGoesToBackground();
        }
        // Disposes every managed subscription on each stop; subscriptions needed after a restart
        // must be made again.
        observableManager.releaseAll();
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        // Clears any keep-screen-on flag a page may have set and undoes the sensor orientation
        // that onCreate set.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Frees the local server and its port so a later instance can use the same port again.
        stopLocalServer();

        // Clears the WebView cache through the application context, because the activity is being
        // torn down.
        WebUtils.INSTANCE.clearWebViewCache(getApplicationContext());
        super.onDestroy();
    }

    // endregion

    // -------------------------------------------------------------------------
    // region [Menu]
    // -------------------------------------------------------------------------

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater menuInflater = getMenuInflater();
        // A hidden reload button takes priority: a sequence or training launch always gets the
        // menu without reload, whatever disableClose says; otherwise disableClose picks between
        // the full menu and the one without close.
        if (disableReload)
        {
            menuInflater.inflate(R.menu.menu_browser_without_reload, menu);
        }
        else
        {
            menuInflater.inflate(disableClose ? R.menu.menu_browser_without_close : R.menu.menu_browser, menu);
        }
        return true;
    }

    @Override
    public void onBackPressed()
    {
        // With closing disabled the back press is simply consumed; onKeyDown still lets it move
        // back through the WebView history first.
        if (!disableClose)
        {
            super.onBackPressed();
        }
    }

    @Override
    public void finish()
    {
        // If the views are not bound there is no page to notify, so the activity closes at once.
        if (webView == null)
        {
            super.finish();
            return;
        }

        // Once super.finish has run, later finish calls return here instead of notifying the page
        // again.
        if (this.isFinishing())
        {
            return;
        }

        // Closing is deferred: the page gets the chance to run its closing hook, and the activity
        // finishes only when the evaluation result comes back, whatever value it returns.
        webView.evaluateJavascript("ToM.utils.notifyWebViewClosing();", new ValueCallback<String>()
        {
            @Override
            public void onReceiveValue(String o)
            {
                InAppBrowserActivity.super.finish();
            }
        });
    }

    // endregion

    // -------------------------------------------------------------------------
    // region [Content]
    // -------------------------------------------------------------------------

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    protected void configureWebview()
    {
        // Remote debugging of the page is turned on only for debuggable builds of the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            if ((0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)))
            {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        // Keeps the settings object in the field so the load methods can switch off zoom after
        // choosing packaged content.
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        // File access and cross-origin access from file URLs are enabled together so pages loaded
        // from files can reach other local files.
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        // Lets media autoplay without a tap, which packaged content may rely on.
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        webSettings.setSupportZoom(true);
        // Both settings are needed for window.open calls to reach ChromeClient.onCreateWindow
        // instead of being dropped.
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebViewClient(new Client());
        webView.setWebChromeClient(new ChromeClient());

        // Downloads never stay in the WebView; the URL goes to ServerConnection, which fetches it
        // into a temporary folder and opens it.
        webView.setDownloadListener(new DownloadListener()
        {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
            {
                ServerConnection.sharedInstance().downloadFileToTempFolderAndOpenIt(webView.getContext(), url);
            }
        });

        // Renders the WebView on a hardware layer.
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    // endregion

    private void updateBarsVisibility()
    {
        topToolbar.setVisibility(showTopBar ? View.VISIBLE : View.GONE);
        bottomToolbar.setVisibility(showBottomBar ? View.VISIBLE : View.GONE);
        if (showTopBar)
        {
          // The themed navbar colour is applied only when the top bar is shown.
          topToolbar.setBackgroundColor(StyleManager.sharedInstance().colorForKey("navbar.background"));
        }
    }

    private void loadRegularURL(String url)
    {
        // Bar flags can be set per URL: with "?showNavigationBar=false&showToolbar=true" the top
        // bar is hidden and the bottom bar shown; each flag's current value is passed as the
        // second argument for when the parameter is absent.
        final Uri uri = Uri.parse(url);
        // quick and dirty for navigation bar / tool bar
        showTopBar = ValuesUtils.booleanFromObject(uri.getQueryParameter("showNavigationBar"), showTopBar);
        showBottomBar = ValuesUtils.booleanFromObject(uri.getQueryParameter("showToolbar"), showBottomBar);
        updateBarsVisibility();
        // BrowserActionsManager gets the first chance to handle the URL by its scheme; the WebView
        // loads it only when the manager returns false.
        if (!BrowserActionsManager.sharedInstance().executeActionForURL(InAppBrowserActivity.this, webView, uri.getScheme(), url))
        {
            webView.loadUrl(url);
        }
    }

    private void loadTrainingWebContent(TrainingWebContent trainingWebContent, final Bundle options)
    {
        // Each entry of the placeholders bundle becomes a string value; with no options or no
        // placeholders bundle the map stays empty.
        Map<String, String> placeholders = new HashMap<>();
        if (options != null)
        {
            Bundle bundle = options.getBundle(PLACEHOLDERS_KEY);
            if (bundle != null)
            {
                for (String key : bundle.keySet())
                {
                    placeholders.put(key, ValuesUtils.stringFromObject(bundle.get(key)));
                }
            }
        }
        // Bridges must be added before loadUrl so the first page can see them. Training content
        // gets the navigation, app content and app utils bridges and a ScormEnabledInterface built
        // with false.
        webView.addJavascriptInterface(new LearnerWebInterface(), "AndroidInterfaceLearner");
        webView.addJavascriptInterface(new NavigationWebInterface(this), "AndroidInterfaceNavigation");
        webView.addJavascriptInterface(new AppContentWebInterface(), "AndroidInterfaceAppContent");
        webView.addJavascriptInterface(new AppUtilsWebInterface(this), "AndroidInterfaceAppUtils");
        webView.addJavascriptInterface(new ScormEnabledInterface(false), "AndroidInterface");
        webView.addJavascriptInterface(new ParametersWebInterface(placeholders), "AndroidInterfaceParams");
        webView.addJavascriptInterface(new EnvironmentWebInterface(trainingWebContent.getUid()), "AndroidInterfaceEnv");
        webView.addJavascriptInterface(new UtilsWebInterface(this, trainingWebContent.getUid()), "AndroidInterfaceUtils");
        // Port 8080 is tried first; startLocalServer moves to higher ports when that one cannot be
        // opened.
        startLocalServer(8080);
        if (localServer != null)
        {
            localServer.configureForTrainingWebContent(trainingWebContent);
        }

        // Content without an index filename opens index.html.
        String filename = TextUtils.isEmpty(trainingWebContent.getIndexFilename()) ? "index.html" : trainingWebContent.getIndexFilename();
        // The page is served over https from localhost on whatever port the server got;
        // Client.onReceivedSslError accepts certificate errors for that host only.
        webView.loadUrl("https://localhost:" + localServer.getListeningPort() + "/" + filename);
        // Packaged content turns off the zoom that configureWebview enabled for plain URLs.
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
    }

    private void loadSequenceWebContent(SequenceWebContent sequenceWebContent, final Bundle options)
    {
        Map<String, String> placeholders = new HashMap<>();
        if (options != null)
        {
            Bundle bundle = options.getBundle(PLACEHOLDERS_KEY);
            if (bundle != null)
            {
                for (String key : bundle.keySet())
                {
                    placeholders.put(key, ValuesUtils.stringFromObject(bundle.get(key)));
                }
            }
        }
        // Kept in a field rather than only registered, so onStart and onStop can forward lifecycle
        // changes to it.
        dataWebInterface = new DataWebInterface(sequenceWebContent);
        webView.addJavascriptInterface(new LearnerWebInterface(), "AndroidInterfaceLearner");
        // Unlike the training path this passes true, and it adds the data bridge but not the
        // navigation or app bridges.
        webView.addJavascriptInterface(new ScormEnabledInterface(true), "AndroidInterface");
        webView.addJavascriptInterface(dataWebInterface, "AndroidInterfaceData");
        webView.addJavascriptInterface(new ParametersWebInterface(placeholders), "AndroidInterfaceParams");
        // Environment and utils bridges are keyed by the parent training's uid, not by the
        // sequence's own uid.
        webView.addJavascriptInterface(new EnvironmentWebInterface(sequenceWebContent.getTraining().getUid()), "AndroidInterfaceEnv");
        webView.addJavascriptInterface(new UtilsWebInterface(this, sequenceWebContent.getTraining().getUid()), "AndroidInterfaceUtils");
        startLocalServer(8080);
        if (localServer != null)
        {
            localServer.configureForSequenceWebContent(sequenceWebContent);
        }
        String filename = TextUtils.isEmpty(sequenceWebContent.getIndexFilename()) ? "index.html" : sequenceWebContent.getIndexFilename();
        webView.loadUrl("https://localhost:" + localServer.getListeningPort() + "/" + filename);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
    }

    /**
     * Does nothing if a server already exists. On IOException it logs and tries the next port, so
     * with 8080 busy and 8081 free the server listens on 8081.
     */
    private void startLocalServer(int port)
    {
        try
        {
            if (localServer == null)
            {
                localServer = new TOMLocalServer(port);
                LogUtils.d(TAG, "Starting local server with port " + port);
            }
        }
        catch (IOException e)
        {
            LogUtils.e(TAG, "Couldn't start server with port " + port + ":\n" + e);
            startLocalServer(port + 1);
        }
    }

    /**
     * Safe to call twice because the field is cleared after stopping; here it is only called from
     * onDestroy.
     */
    private void stopLocalServer()
    {
        if (localServer != null)
        {
            localServer.stop();
            localServer = null;
        }
    }

    /**
     * reloadPressed is set before reload so the onPageFinished that follows knows the load came
     * from a refresh; errorOccurred is reset so only a new error during that load keeps the error
     * layout visible.
     */
    public void refresh()
    {
        reloadPressed = true;
        webView.reload();
        errorOccurred = false;
    }

    // -------------------------------------------------------------------------
    // region [Browser]
    // -------------------------------------------------------------------------

    public class Client extends WebViewClient
    {
        /**
         * Handles in-page navigation, error display and certificate checks for the hosted WebView.
         */
        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url)
        {
            if (url.startsWith(FILE_SCHEME) && !url.startsWith(FILE_SCHEME + "/"))
            {
                final String modifiedUrl = url.replace(FILE_SCHEME, HTTP_SCHEME);
                try
                {
                    final Request request = new Request.Builder().url(modifiedUrl).build();
                    final Response response = client.newCall(request).execute();
                    // The MIME type is left null and the encoding is read from the
                    // content-encoding header, with utf-8 when it is absent; the body stream is
                    // handed to the WebView.
                    return new WebResourceResponse(null, response.header("content-encoding", "utf-8"), response.body().byteStream());
                }
                catch (Exception e)
                {
                    // Any fetch failure returns null, which makes the WebView load the original
                    // request itself.
                    return null;
                }

            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            // ici c'est bon, le chargement est termine
            if (!errorOccurred && reloadPressed)
            {
                hideErrorLayout();
                reloadPressed = false;
            }

            // Keeps the bottom bar's back and forward buttons in step with the history after each
            // page.
            previousButton.setEnabled(view.canGoBack());
            nextButton.setEnabled(view.canGoForward());

            // A title passed in the intent always wins; otherwise the loaded page's own title is
            // shown.
            if (TextUtils.isEmpty(title))
            {
                topToolbar.setTitle(view.getTitle());
            }
            else
            {
                topToolbar.setTitle(title);
            }

            LogUtils.v(TAG, "Page loaded : " + url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String urlString)
        {
            final Uri uri = Uri.parse(urlString);

            // A deeplink is handed to DeeplinkManager 500 ms later via the WebView's handler while
            // the activity starts closing at once; the URL still goes through
            // BrowserActionsManager below.
            if (DeeplinkManager.INSTANCE.isProcessable(uri))
            {
                view.postDelayed(() -> DeeplinkManager.INSTANCE.process(InAppBrowserActivity.this, uri), 500);
                finish();
            }

            // Returning true stops the WebView from loading the URL; false lets it navigate
            // normally.
            return BrowserActionsManager.sharedInstance().executeActionForURL(InAppBrowserActivity.this, view, uri.getScheme(), urlString);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            // The error flag stays set until refresh clears it, so a later onPageFinished does not
            // hide the placeholder on its own.
            errorOccurred = true;
            showErrorLayout();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
        {
            // Only the bundled local server is accepted despite certificate errors
            String host = error.getUrl() != null ? Uri.parse(error.getUrl()).getHost() : null;
            if ("localhost".equals(host))
            {
                handler.proceed();
            }
            else
            {
                handler.cancel();
            }
        }
    }

    public class ChromeClient extends WebChromeClient
    {
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg)
        {
            // A new window is opened in an external app using the link under the last touch;
            // returning false means the WebView never creates a child window, and with no link
            // under the touch nothing opens.
            String url = view.getHitTestResult().getExtra();
            if (url == null)
            {
                return false;
            }
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return false;
        }

        @Override
        public void onPermissionRequest(final PermissionRequest request)
        {
            // Web permission names are mapped to Android permissions and asked for with Dexter.
            List<String> permissionsNeeded = WebUtils.convertWebPermissionsToAndroidPermissions(request);

            Dexter.withActivity(InAppBrowserActivity.this).withPermissions(permissionsNeeded).withListener(new MultiplePermissionsListener()
            {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report)
                {
                    // Only the permissions the user granted are mapped back and granted to the
                    // page; denied ones are simply left out.
                    List<String> permissionsToGrant = WebUtils.convertAndroidPermissionsToWebPermissions(report.getGrantedPermissionResponses());
                    request.grant(permissionsToGrant.toArray(new String[permissionsToGrant.size()]));
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<com.karumi.dexter.listener.PermissionRequest> permissions, PermissionToken token)
                {
                    // No rationale is shown; the system prompt goes on straight away.
                    token.continuePermissionRequest();
                }
            }).check();
        }

        // For Android 5.0+
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams)
        {
            // Double check that we don't have any existing callbacks
            if (mFilePathCallback != null)
            {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;
            // can't take pictures directly anymore
            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("image/*");
            Intent[] intentArray = new Intent[0];
            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, LocalizationManager.localizedString("UserProfileViewController.choosePicture.caption"));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
            // The picked file arrives in onActivityResult, which passes it to mFilePathCallback.
            startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);
            return true;
        }

        // openFileChooser is not a public api but Android used is for uploading files.
        // Offers picking an existing picture or taking a new one with the camera.
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType)
        {
            mUploadMessage = uploadMsg;
            File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AndroidExampleFolder");
            if (!imageStorageDir.exists())
            {
                imageStorageDir.mkdirs();
            }
            File file = new File(imageStorageDir + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg");
            // Stored because a camera that wrote to EXTRA_OUTPUT returns no data intent;
            // onActivityResult then falls back to this URI.
            mCapturedImageURI = Uri.fromFile(file); // save to the private variable
            final Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            Intent chooserIntent = Intent.createChooser(i, LocalizationManager.localizedString("UserProfileViewController.choosePicture.caption"));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{captureIntent});
            startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
        }

        /**
         * Older overloads funnel into the two-argument version; the capture hint is not used.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg)
        {
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)
        {
            openFileChooser(uploadMsg, acceptType);
        }

        @Override
        public void onProgressChanged(WebView view, int progress)
        {
            // Forwards page load progress to the window progress bar requested in onCreate.
            setProgress(progress * 1000);
        }
    }

    /**
     * Assigned in configureWebview and later changed by the packaged-content loaders, so it is
     * null before configureWebview runs.
     */
    private WebSettings webSettings;

    // endregion

    // -------------------------------------------------------------------------
    // region [File chooser / camera]
    // -------------------------------------------------------------------------

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Picture plugin results are routed first: capture opens the cropper, and crop opens the
        // message screen.
        if (requestCode == TakePicturePlugin.TAKE_PICTURE_REQUEST_CODE)
        {
            TakePicturePlugin.INSTANCE.openCropperAfterImageCapture(this, resultCode, intent);
        }
        else if (requestCode == TakePicturePlugin.CROP_PICTURE_REQUEST_CODE)
        {
            TakePicturePlugin.INSTANCE.openMessageActivity(this, resultCode, intent);
        }
        else
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {

                // Codes other than the chooser's, or no pending callback, go to the default
                // handling.
                if (requestCode != INPUT_FILE_REQUEST_CODE || mFilePathCallback == null)
                {
                    super.onActivityResult(requestCode, resultCode, intent);
                    return;
                }

                // Stays null unless the result is OK and carries data; passing null to the
                // callback tells the page nothing was chosen.
                Uri[] results = null;

                // Check that the response is a good one
                if (resultCode == Activity.RESULT_OK)
                {
                    if (intent == null)
                    {
                        // If there is not data, then we may have taken a photo
                        if (mCameraPhotoPath != null)
                        {
                            results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                        }
                    }
                    else
                    {
                        String dataString = intent.getDataString();
                        if (dataString != null)
                        {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }

                mFilePathCallback.onReceiveValue(results);
                // Cleared so the next onShowFileChooser starts with no pending callback.
                mFilePathCallback = null;

            }
            else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
            {
                // On KitKat and earlier only the legacy chooser code with a pending upload
                // callback is handled here.
                if (requestCode != FILECHOOSER_RESULTCODE || mUploadMessage == null)
                {
                    super.onActivityResult(requestCode, resultCode, intent);
                    return;
                }
                if (requestCode == FILECHOOSER_RESULTCODE)
                {
                    if (null == this.mUploadMessage)
                    {
                        return;
                    }

                    Uri result = null;
                    try
                    {
                        if (resultCode == RESULT_OK)
                        {
                            // retrieve from the private variable if the intent is null
                            result = intent == null ? mCapturedImageURI : intent.getData();
                        }
                    }
                    catch (Exception e)
                    {
                        LogUtils.d(TAG, "Pick a picture error: " + e.getMessage());
                    }

                    mUploadMessage.onReceiveValue(result);
                    // Cleared after answering so the callback is used only once.
                    mUploadMessage = null;
                }
            }
        }
    }

    /**
     * Builds a uniquely named JPEG in the app's own external pictures folder; createTempFile adds
     * random characters after the JPEG_ and timestamp prefix.
     */
    private File createImageFile() throws IOException
    {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    // endregion

    // -------------------------------------------------------------------------
    // region [Error view]
    // -------------------------------------------------------------------------

    private void showErrorLayout()
    {
        // Hides the WebView behind the offline placeholder; only a successful refresh brings it
        // back.
        webView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    private void hideErrorLayout()
    {
        // The swap waits 300 ms after the page finishes.
        webView.postDelayed(() ->
        {
            webView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        }, 300);
    }

    // endregion

    // -------------------------------------------------------------------------
    // region [Actions]
    // -------------------------------------------------------------------------

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Close goes through finish, so the page is notified first; refresh reloads and resets the
        // error state.
        switch (item.getItemId())
        {
            case R.id.action_close:
                finish();
                return true;
            case R.id.action_refresh:
                refresh();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key first walks the WebView history; only at the first page does it reach
        // onBackPressed, which does nothing when closing is disabled.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack())
        {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Bottom bar back button; it does nothing at the start of the history.
     */
    @OnClick(R.id.previous)
    public void previous()
    {
        if (webView.canGoBack())
        {
            webView.goBack();
        }
    }

    /**
     * Bottom bar forward button; it does nothing when there is no forward entry.
     */
    @OnClick(R.id.next)
    public void next()
    {
        if (webView.canGoForward())
        {
            webView.goForward();
        }
    }

    // endregion

    @Subscribe
    public void onEvent(ShowDialogEvent event)
    {
        // Dialogs asked for over EventBus are shown with this activity's fragment manager under
        // the tag "dialog"; this happens only between onStart and onStop.
        event.getDialogFragment().show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void manageObservable(Disposable... disposables)
    {
        // Passes disposables to observableManager, which disposes them together on the next
        // onStop.
        observableManager.manage(disposables);
    }
}
