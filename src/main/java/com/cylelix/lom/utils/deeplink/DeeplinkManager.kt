package com.cylelix.lom.utils.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.LOMCoreApplication
import com.cylelix.lom.R
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.utils.deeplink.strategies.DeeplinkStrategy
import com.cylelix.lom.utils.deeplink.strategies.TrainingCourseRegistration
import java.util.Locale

/**
 * The links of the application itself (deeplinks): `<scheme>://<action>?<name>=<value>&...`, the scheme
 * being the string resource `deeplink_scheme`. Each action is done by its [DeeplinkStrategy]; the
 * parameters of the link are given to it as a Bundle of strings, with the action under [ACTION_KEY].
 * A link comes from a web page, a push notification ("l" extra), a communication, or an intent opening
 * the application.
 */
object DeeplinkManager {

    private val TAG = DeeplinkManager::class.java.simpleName

    /** Key of the action in the options given to the strategies */
    const val ACTION_KEY = "name"

    private const val SCHEME_SEPARATOR = "://"

    /**
     * Keyed by lowercased action; registering a second strategy for the same action replaces the
     * first.
     */
    private val strategies = LinkedHashMap<String, DeeplinkStrategy>()

    init {
        registerStrategy(TrainingCourseRegistration)
    }

    @JvmStatic
    fun registerStrategy(strategy: DeeplinkStrategy) {
        // Locale.US keeps lowercasing the same on every device; a Turkish locale would turn "I"
        // into a dotless "ı".
        strategies[strategy.action.lowercase(Locale.US)] = strategy
    }

    /** The scheme of the application's links */
    fun scheme(): String = LOMCoreApplication.get().getString(R.string.deeplink_scheme)

    // region Links

    /**
     * @return the link of a deeplink as given by a push or a web page: a full link, or only its action
     * and parameters (`trainingcourseregistration?code=X`), to which the scheme is added
     */
    fun deeplinkURI(deeplink: String): Uri {
        val link = deeplink.trim()
        // A short link gets the scheme: "/trainingcourseregistration?code=X" becomes
        // "<scheme>://trainingcourseregistration?code=X".
        return if (link.contains(SCHEME_SEPARATOR)) {
            Uri.parse(link)
        } else {
            Uri.parse(scheme() + SCHEME_SEPARATOR + link.trimStart('/'))
        }
    }

    /** @return an intent opening the link in the application (VIEW, restricted to the application) */
    fun deeplinkIntent(deeplink: String): Intent {
        val context = LOMCoreApplication.get()
        return Intent(Intent.ACTION_VIEW, deeplinkURI(deeplink)).apply {
            // Only this application can receive the intent, even if another one declares the same
            // scheme.
            setPackage(context.packageName)
        }
    }

    /** @return true for a link of the application whose action has a strategy */
    fun isProcessable(uri: Uri?): Boolean {
        // The scheme is compared without case, like the action.
        if (uri == null || !scheme().equals(uri.scheme, ignoreCase = true)) {
            return false
        }
        return strategyForAction(actionOf(uri)) != null
    }

    private fun actionOf(uri: Uri): String? {
        val host = uri.host
        // For "<scheme>://action?..." the action is the host.
        if (!TextUtils.isEmpty(host)) {
            return host
        }
        // <scheme>:action or <scheme>:///action
        return uri.pathSegments.firstOrNull() ?: uri.schemeSpecificPart?.trimStart('/')?.substringBefore('?')
    }

    private fun strategyForAction(action: String?): DeeplinkStrategy? {
        if (action.isNullOrEmpty()) {
            return null
        }
        return strategies[action.lowercase(Locale.US)]
    }

    /** @return the parameters of a link, and its action under [ACTION_KEY] */
    fun optionsFromUri(uri: Uri): Bundle {
        val options = Bundle()
        // Opaque links ("<scheme>:action") have no readable query; asking for its parameter names
        // would throw.
        if (uri.isHierarchical) {
            for (name in uri.queryParameterNames) {
                options.putString(name, uri.getQueryParameter(name))
            }
        }
        // Put after the parameters, so a link parameter called "name" cannot replace the action.
        options.putString(ACTION_KEY, actionOf(uri))
        return options
    }

    // endregion

    // region Processing

    /** Does the action of a link; @return false when it is not a link of the application (or unknown) */
    fun process(context: Context, url: String?): Boolean {
        if (url.isNullOrBlank()) {
            return false
        }
        return process(context, Uri.parse(url.trim()))
    }

    /** Does the action of a link; @return false when it is not a link of the application (or unknown) */
    fun process(context: Context, uri: Uri?): Boolean {
        if (uri == null || !isProcessable(uri)) {
            return false
        }
        return execute(context, optionsFromUri(uri))
    }

    /** Does the action named in the options ([ACTION_KEY]); @return false when it is unknown */
    fun process(context: Context, options: Bundle?): Boolean {
        // Options are not checked for a scheme; only the action must have a strategy.
        if (options == null) {
            return false
        }
        return execute(context, options)
    }

    private fun execute(context: Context, options: Bundle): Boolean {
        val action = options.getString(ACTION_KEY)
        val strategy = strategyForAction(action)
        if (strategy == null) {
            LogUtils.w(TAG, "No deeplink action <$action>")
            return false
        }
        LogUtils.d(TAG, "Deeplink: $action")
        // The event carries the strategy's own action name, whatever case the link used.
        EventsTrackingManager.trackEvent("DeeplinkOpened", "Navigation", mapOf("action" to strategy.action))
        // The result is true once a strategy runs, whatever the strategy then does.
        strategy.execute(context, options)
        return true
    }

    // endregion
}
