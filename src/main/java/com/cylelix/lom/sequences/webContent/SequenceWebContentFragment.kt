/*
 * Plays a web content sequence by serving its files from a local HTTPS server on the first free
 * port from 8080 to 8089. The content is loaded in a WebView that exposes the app's JavaScript
 * interfaces. onViewCreated() configures the WebView before loading the content, so the clients,
 * the settings and all six interfaces are in place before the first URL. The fragment's lifecycle
 * is passed on to the WebView and to the data interface, which is told of foreground and
 * background changes. onDestroyView() tears everything down in a fixed order: it notifies the
 * page, clears the screen-on flag, stops and destroys the WebView, and then stops the server. A
 * main-frame load failure swaps the WebView for an error layout whose retry button reloads the
 * page.
 */
package com.cylelix.lom.sequences.webContent

import android.annotation.SuppressLint
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.cylelix.framework.utils.LogUtils
import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.AbstractFragment
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.SequenceWebContent
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.style
import com.cylelix.lom.extensions.styleMaterial
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.players.browser.BrowserActionsManager
import com.cylelix.lom.players.browser.TOMLocalServer
import com.cylelix.lom.sequences.SequenceFragment
import com.cylelix.lom.serverConnection.ServerConnection
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.deeplink.DeeplinkManager
import com.cylelix.lom.utils.web.WebUtils
import com.cylelix.lom.utils.web.interfaces.BaseWebInterface
import com.cylelix.lom.utils.web.interfaces.DataWebInterface
import com.cylelix.lom.utils.web.interfaces.EnvironmentWebInterface
import com.cylelix.lom.utils.web.interfaces.LearnerWebInterface
import com.cylelix.lom.utils.web.interfaces.ParametersWebInterface
import com.cylelix.lom.utils.web.interfaces.ScormEnabledInterface
import java.io.IOException
import kotlinx.android.synthetic.main.fragment_sequence_web_content.*

/**
 * A web content sequence (SequenceType WEB_CONTENT) played in the main activity: its HTML content, from the assets of
 * its training, served by a [TOMLocalServer] on localhost and shown in a WebView with the JavaScript interfaces of the
 * web contents (learner, SCORM-like data of the sequence, parameters, environment, utils).<br/>
 * The content sends its session itself (AndroidInterfaceData.send). Back goes back in the content's pages first.
 * The options may hold "placeholders" (a bundle), given to the content as its parameters.
 */
class SequenceWebContentFragment : SequenceFragment() {

    // Started once by startLocalServer() and reused by later calls; it is stopped and cleared in
    // onDestroyView().
    private var localServer: TOMLocalServer? = null
    // Kept so that onStart() and onStop() can notify the content. It stays null before loading and
    // after the view is destroyed, so those notifications are skipped then.
    private var dataWebInterface: DataWebInterface? = null
    // Set when the main frame fails to load and cleared by reload().
    private var errorOccurred = false

    override fun getLayoutResource(): Int = R.layout.fragment_sequence_web_content

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back first walks the WebView's own history. Once that history is empty, or the view is
        // gone and findViewById gives null, back returns to the training path.
        onBackAction = Runnable {
            val webView = view?.findViewById<WebView>(R.id.webContentWebView)
            if (webView != null && webView.canGoBack()) {
                webView.goBack()
            } else {
                onBackToTrainingPath()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureWebView()
        loadSequenceWebContent()
    }

    override fun onStart() {
        super.onStart()
        // On the first start this is already set, because onViewCreated() runs before onStart().
        dataWebInterface?.applicationGoesToForeground()
    }

    override fun onResume() {
        super.onResume()
        // WebView.onResume() and onPause() resume and pause the WebView's own processing together
        // with the fragment.
        webContentWebView.onResume()
    }

    override fun onPause() {
        webContentWebView.onPause()
        super.onPause()
    }

    override fun onStop() {
        dataWebInterface?.applicationGoesToBackground()
        super.onStop()
    }

    override fun onDestroyView() {
        // Runs before destroy(), while the page can still receive it. The result is ignored.
        webContentWebView.evaluateJavascript("ToM.utils.notifyWebViewClosing();", null)
        // The window outlives this view, so a screen-on flag set through the keepScreenOn()
        // interface is cleared here.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        webContentWebView.stopLoading()
        webContentWebView.destroy()
        // The server is stopped only after the WebView has stopped loading and been destroyed.
        stopLocalServer()
        dataWebInterface = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Uses the application context, which stays valid while the fragment is being destroyed.
        context?.applicationContext?.let { WebUtils.clearWebViewCache(it) }
        super.onDestroy()
    }

    override fun configureStyle() {
        webContentErrorTextView.style("placeholders.text")
        webContentErrorTextView.text = "globals.error.webViewLoadingDidFail.message".localized(trainingLanguage)
        webContentErrorImageView.setImageDrawable(AssetsManager.sharedInstance().imageForFile("ui/placeholders/offline.png"))
        webContentRetryButton.styleMaterial("button", styleManager, "globals.retry".localized(trainingLanguage))
        // Retry reloads the current page; another main-frame error shows this layout again.
        webContentRetryButton.setOnClickListener { reload() }
    }

    override fun analyticsScreenViewName(): String = "SequenceWebContent"

    // The content sends its session itself
    override fun sendSessionBeforeExiting() {}

    private fun sequenceWebContent(): SequenceWebContent = sequence as SequenceWebContent

    // region Web view

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun configureWebView() {
        // Pages may play media without a tap, use DOM storage, open windows from script and read
        // files, while zoom is turned off entirely.
        val settings = webContentWebView.settings
        settings.javaScriptEnabled = true
        settings.loadWithOverviewMode = true
        settings.allowFileAccess = true
        settings.domStorageEnabled = true
        settings.mediaPlaybackRequiresUserGesture = false
        settings.builtInZoomControls = false
        settings.displayZoomControls = false
        settings.setSupportZoom(false)
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT

        // ContentClient decides navigation, error display and certificate handling for every page.
        webContentWebView.webViewClient = ContentClient()
        webContentWebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // The bar shows the loading percentage and is hidden once it reaches 100.
                webContentProgressBar?.let {
                    it.progress = newProgress
                    if (newProgress >= 100) it.gone() else it.visible()
                }
            }
        }
        // Any download link is fetched to a temporary folder and opened. requireContext() throws
        // if the fragment is detached by then.
        webContentWebView.setDownloadListener { url, _, _, _, _ ->
            ServerConnection.sharedInstance().downloadFileToTempFolderAndOpenIt(requireContext(), url)
        }
    }

    private fun loadSequenceWebContent() {
        val sequenceWebContent = sequenceWebContent()
        val placeholders = HashMap<String, String?>()
        // Each value of the placeholders bundle is turned into a string under its own key. Without
        // that bundle, the content receives an empty parameter map.
        options?.getBundle(PLACEHOLDERS_KEY)?.let { bundle ->
            for (key in bundle.keySet()) {
                placeholders[key] = ValuesUtils.stringFromObject(bundle.get(key))
            }
        }

        // The interfaces are added before loadUrl(), because objects added to a WebView become
        // visible to pages only from the next load. Each one is reachable from JavaScript under
        // the name given here.
        val dataInterface = DataWebInterface(sequenceWebContent)
        dataWebInterface = dataInterface
        webContentWebView.addJavascriptInterface(LearnerWebInterface(), "AndroidInterfaceLearner")
        webContentWebView.addJavascriptInterface(ScormEnabledInterface(true), "AndroidInterface")
        webContentWebView.addJavascriptInterface(dataInterface, "AndroidInterfaceData")
        webContentWebView.addJavascriptInterface(ParametersWebInterface(placeholders), "AndroidInterfaceParams")
        webContentWebView.addJavascriptInterface(EnvironmentWebInterface(trainingUid), "AndroidInterfaceEnv")
        webContentWebView.addJavascriptInterface(FragmentUtilsWebInterface(), "AndroidInterfaceUtils")

        // If no port can be opened, the error layout is shown and nothing is loaded.
        val server = startLocalServer()
        if (server == null) {
            showErrorLayout()
            return
        }
        server.configureForSequenceWebContent(sequenceWebContent)
        val filename = if (TextUtils.isEmpty(sequenceWebContent.indexFilename)) "index.html" else sequenceWebContent.indexFilename
        webContentWebView.loadUrl("https://localhost:" + server.listeningPort + "/" + filename)
    }

    private fun startLocalServer(): TOMLocalServer? {
        // Returns the running server so that a second call never opens another port.
        localServer?.let { return it }
        // Tries ports 8080 to 8089, because until excludes the upper end. A port that throws
        // IOException is logged and the next one is tried; any other exception propagates.
        for (port in FIRST_PORT until FIRST_PORT + PORT_ATTEMPTS) {
            try {
                LogUtils.d(TAG, "Starting local server with port $port")
                return TOMLocalServer(port).also { localServer = it }
            } catch (e: IOException) {
                LogUtils.e(TAG, "Couldn't start server with port $port: $e")
            }
        }
        return null
    }

    private fun stopLocalServer() {
        localServer?.stop()
        // Cleared so that a later startLocalServer() opens a new server instead of returning a
        // stopped one.
        localServer = null
    }

    private fun reload() {
        errorOccurred = false
        webContentErrorLayout.gone()
        webContentWebView.visible()
        webContentWebView.reload()
    }

    private fun showErrorLayout() {
        webContentWebView.gone()
        webContentErrorLayout.visible()
    }

    private inner class ContentClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url = request.url.toString()
            val uri = Uri.parse(url)
            // For a deeplink, the context is captured before goBack() leaves this screen. The
            // deeplink is then processed 500 ms later, and returning true stops the WebView from
            // loading the URL.
            if (DeeplinkManager.isProcessable(uri)) {
                val context = requireContext()
                view.postDelayed({ DeeplinkManager.process(context, uri) }, DEEPLINK_DELAY)
                NavigationUtils.goBack()
                return true
            }
            // Without an activity, returning false lets the WebView load the URL itself. Otherwise
            // BrowserActionsManager's result tells the WebView whether the URL was handled.
            val activity = activity ?: return false
            return BrowserActionsManager.sharedInstance().executeActionForURL(activity, view, uri.scheme, url)
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
            // Failures of sub-resources such as images or scripts are ignored; only a failing main
            // frame replaces the page.
            if (request.isForMainFrame) {
                errorOccurred = true
                showErrorLayout()
            }
        }

        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            LogUtils.v(TAG, "Page loaded : $url")
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // Only the bundled local server is accepted despite certificate errors
            val host = error.url?.let { Uri.parse(it).host }
            // An error with no URL gives a null host and is cancelled.
            if ("localhost" == host) handler.proceed() else handler.cancel()
        }
    }

    /**
     * The utils of the web contents (AndroidInterfaceUtils), for a content shown in the main activity: closing it goes
     * back to the previous screen.
     */
    private inner class FragmentUtilsWebInterface : BaseWebInterface() {

        @JavascriptInterface
        fun close() {
            // JavaScript interface methods are called on a WebView background thread, so
            // navigation is posted to the main thread.
            runOnMainThread { NavigationUtils.goBack() }
        }

        @JavascriptInterface
        fun keepScreenOn(jsonMessage: String) {
            // The boolean under VALUE_KEY selects whether the flag is added or cleared. The flag
            // is cleared again in onDestroyView().
            val keepOn = getBooleanFromInputJSON(VALUE_KEY, jsonMessage, true)
            runOnMainThread {
                // Does nothing if the fragment has no activity by the time the runnable runs.
                val window = activity?.window ?: return@runOnMainThread
                if (keepOn) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) else window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }

        @JavascriptInterface
        fun log(jsonMessage: String) {
            // Writes the JSON message's MESSAGE_KEY text to the debug log.
            LogUtils.d(TAG, getStringFromInputJSON(MESSAGE_KEY, jsonMessage))
        }
    }

    // endregion

    companion object {
        private val TAG = SequenceWebContentFragment::class.java.simpleName

        private const val PLACEHOLDERS_KEY = "placeholders"
        /**
         * FIRST_PORT and PORT_ATTEMPTS give the range 8080 to 8089.
         */
        private const val FIRST_PORT = 8080
        private const val PORT_ATTEMPTS = 10
        /**
         * Milliseconds between leaving this screen and processing a deeplink.
         */
        private const val DEEPLINK_DELAY = 500L
        private const val VALUE_KEY = "value"
        private const val MESSAGE_KEY = "message"

        @JvmStatic
        @JvmOverloads
        fun newInstance(sequence: Sequence, options: Bundle? = null): SequenceWebContentFragment {
            val bundle = Bundle().apply {
                putString(SequenceFragment.ARG_SEQUENCE_UID, sequence.uid)
                putString(SequenceFragment.ARG_TRAINING_UID, sequence.training.uid)
                options?.let { putBundle(AbstractFragment.ARG_OPTIONS, it) }
            }
            return SequenceWebContentFragment().apply {
                arguments = bundle
            }
        }
    }
}
