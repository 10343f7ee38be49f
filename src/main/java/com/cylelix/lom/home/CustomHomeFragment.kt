/*
 * Hosts a web page from the assets in a WebView and keeps that page told about the app's
 * lifecycle. The one HomeWebInterface is both exposed to the page and called by the fragment:
 * lifecycle callbacks, a back stack listener and EventBus events each pass the current webView to
 * it. The webView field is set in onViewCreated and cleared in onDestroyView, so any notification
 * arriving outside that span does nothing. EventBus delivery is limited to the started span,
 * between onStart and onStop.
 */
package com.cylelix.lom.home

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentManager
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.AbstractFragment
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.events.AvatarUpdatedEvent
import com.cylelix.lom.events.HomeUpdatedEvent
import com.cylelix.lom.events.TrainingsUpdatedEvent
import com.cylelix.lom.utils.deeplink.DeeplinkManager
import com.cylelix.lom.utils.openUrl.OpenUrlManager
import com.cylelix.lom.utils.web.interfaces.AppContentWebInterface
import com.cylelix.lom.utils.web.interfaces.AppUtilsWebInterface
import com.cylelix.lom.utils.web.interfaces.EnvironmentWebInterface
import com.cylelix.lom.utils.web.interfaces.HomeWebInterface
import com.cylelix.lom.utils.web.interfaces.LearnerWebInterface
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The home page of the customers whose configuration has one (customHomePageEnabled): their web page
 * (customer/home/index.html of the assets), shown below the screens of the main activity, without action bar nor tab bar.
 * The page reads the application's data through the web interfaces and is told when it shows again, when the
 * application goes to the background and comes back, and when the learner's profile, the catalog or the featured
 * communications change. Its links open the deeplinks of the application, and the other pages outside of it.
 */
class CustomHomeFragment : AbstractFragment() {

    /**
     * The same instance is registered as AndroidInterfaceHome, so the calls the page makes and the
     * notifications the fragment sends share one object.
     */
    private val homeWebInterface = HomeWebInterface()
    /**
     * Null before onViewCreated and after onDestroyView; every notification goes through
     * webView?.let, so a late listener call or event is dropped.
     */
    private var webView: WebView? = null
    /**
     * Set only in onStop, so the first onStart sends no foreground notice; only a start that
     * follows a real stop does.
     */
    private var stopped = false

    /**
     * An empty back stack means no screen is stacked over the home, e.g. popping from 1 entry to 0
     * tells the page it is displayed again; pushing from 0 to 1 does nothing here.
     */
    private val backStackListener = FragmentManager.OnBackStackChangedListener {
        if (parentFragmentManager.backStackEntryCount == 0) {
            webView?.let { homeWebInterface.beforeHomeDisplayed(it) }
        }
    }

    override fun getLayoutResource(): Int = R.layout.fragment_custom_home

    override fun analyticsScreenViewName(): String = ANALYTICS_SCREEN_VIEW_NAME

    override fun showTabs(): Boolean = false

    override fun showActionBar(): Boolean = false

    override fun leftButtonMode(): ActionBarController.LeftButtonMode = ActionBarController.LeftButtonMode.HIDDEN

    //region lifecycle

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView = view.findViewById<WebView>(R.id.webView)
        this.webView = webView
        configureWebView(webView)
        loadHomePage(webView)
        // Added on the parent's manager and removed in onDestroyView, so each created view has
        // exactly one listener.
        parentFragmentManager.addOnBackStackChangedListener(backStackListener)
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
        if (stopped) {
            stopped = false
            // Runs after register, so events posted from here on reach this fragment.
            webView?.let { homeWebInterface.beforeAppForeground(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Same check as the back stack listener, so resuming with a screen still stacked above
        // does not tell the page it is displayed.
        if (parentFragmentManager.backStackEntryCount == 0) {
            webView?.let { homeWebInterface.beforeHomeDisplayed(it) }
        }
    }

    override fun onStop() {
        // The page is told before the flag is set and before unregistering, while the WebView is
        // still live.
        webView?.let { homeWebInterface.beforeAppBackground(it) }
        stopped = true
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onDestroyView() {
        parentFragmentManager.removeOnBackStackChangedListener(backStackListener)
        // The WebView is destroyed before the reference is dropped, and the listener was removed
        // first, so no later callback reaches a destroyed view.
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    //endregion

    //region web view

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface")
    private fun configureWebView(webView: WebView) {
        // JavaScript is needed for the web interfaces, and the file access settings let the page
        // loaded from a file URI reach the other asset files it uses.
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            allowFileAccess = true
            @Suppress("DEPRECATION")
            allowFileAccessFromFileURLs = true
            @Suppress("DEPRECATION")
            allowUniversalAccessFromFileURLs = true
            mediaPlaybackRequiresUserGesture = false
        }
        // Painted before any page loads, so the area shows this colour until the page draws.
        webView.setBackgroundColor(styleManager.colorForKey("navbar.background"))

        // These names are the global objects the page's JavaScript calls, e.g.
        // AndroidInterfaceHome for the home notifications.
        webView.addJavascriptInterface(homeWebInterface, "AndroidInterfaceHome")
        webView.addJavascriptInterface(LearnerWebInterface(), "AndroidInterfaceLearner")
        webView.addJavascriptInterface(AppContentWebInterface(), "AndroidInterfaceAppContent")
        webView.addJavascriptInterface(AppUtilsWebInterface(requireActivity()), "AndroidInterfaceAppUtils")
        webView.addJavascriptInterface(EnvironmentWebInterface(null), "AndroidInterfaceEnv")

        // Newer systems call the WebResourceRequest overload and older ones the String overload;
        // both go through openLink so the routing is the same.
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                openLink(request.url)

            @Suppress("OverridingDeprecatedMember", "DEPRECATION")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean =
                openLink(Uri.parse(url))
        }
    }

    private fun loadHomePage(webView: WebView) {
        // Null when the asset is missing: the error is logged and the WebView stays empty, with no
        // fallback page.
        val homePage = AssetsManager.sharedInstance().uriForFile(HOME_PAGE_FILE)
        if (homePage == null) {
            LogUtils.e(TAG, "No custom home page: $HOME_PAGE_FILE is missing")
            return
        }
        webView.loadUrl(homePage.toString())
    }

    // The pages of the home itself load in the web view; deeplinks open their screen, other links open outside
    private fun openLink(uri: Uri): Boolean {
        // Returning false lets the WebView load file pages itself, so navigation between the
        // home's own pages stays in the view; true means the app handled the link.
        if (uri.scheme == "file") {
            return false
        }
        // Deeplinks are checked first; any other URL, e.g. an https page, opens in a Custom Tab
        // when one is available.
        if (DeeplinkManager.isProcessable(uri)) {
            DeeplinkManager.process(requireActivity(), uri)
        } else {
            OpenUrlManager.sharedInstance().showInChromeCustomTabsIfAvailable(requireContext(), uri.toString(), null, true, true, false)
        }
        return true
    }

    //endregion

    //region events

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(@Suppress("UNUSED_PARAMETER") event: HomeUpdatedEvent) {
        // Subscribers run on the main thread because WebView methods must be called from the UI
        // thread.
        webView?.let { homeWebInterface.onFeaturedCommunicationsUpdated(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(@Suppress("UNUSED_PARAMETER") event: TrainingsUpdatedEvent) {
        webView?.let { homeWebInterface.onCatalogUpdated(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(@Suppress("UNUSED_PARAMETER") event: AvatarUpdatedEvent) {
        webView?.let { homeWebInterface.onProfileUpdated(it) }
    }

    //endregion

    companion object {
        /**
         * Tag used by LogUtils when the home page file is missing.
         */
        private val TAG = CustomHomeFragment::class.java.simpleName
        private const val HOME_PAGE_FILE = "customer/home/index.html"
        private const val ANALYTICS_SCREEN_VIEW_NAME = "CustomHome"

        fun newInstance(): CustomHomeFragment = CustomHomeFragment()
    }
}
