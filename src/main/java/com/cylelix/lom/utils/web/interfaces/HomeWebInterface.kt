/*
 * Home page bridge. Scripts can ask for the bridge version, check whether shake and learn has
 * random activities, and open its dialog. The native side tells the page about lifecycle and data
 * changes by calling functions on ToM.home. Each call is posted to the WebView with a 300 ms
 * delay, and its JavaScript result is ignored.
 */
package com.cylelix.lom.utils.web.interfaces

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.utils.NavigationUtils
import io.realm.Realm

class HomeWebInterface : BaseWebInterface() {

    @JavascriptInterface
    fun version(): Int {
        // Fixed bridge version that page scripts can read before relying on the other methods.
        return 1
    }

    @JavascriptInterface
    fun isShakeAndLearnPossible(): Boolean {
        // The realm is opened only for the count and closed before returning; the result is true
        // when at least one random activity is available.
        val realm = Realm.getInstance(RealmManager.defaultRealmConfiguration())
        val allAvailableActivities = Sequence.availableRandomActivitiesCount(realm) > 0
        realm.close()
        return allAvailableActivities
    }

    @JavascriptInterface
    fun shakeAndLearn() {
        NavigationUtils.showShakeAndLearnDialog()
    }

    fun beforeHomeDisplayed(webView: WebView) {
        webView.postDelayed({ webView.evaluateJavascript("ToM.home.beforeHomeDisplayed();", null) }, 300)
    }

    fun onProfileUpdated(webView: WebView) {
        // The string given to onDataUpdated tells the page what changed: profile, catalog or
        // featuredCommunications.
        webView.postDelayed({ webView.evaluateJavascript("ToM.home.onDataUpdated(\"profile\");", null) }, 300)
    }

    fun onCatalogUpdated(webView: WebView) {
        webView.postDelayed({ webView.evaluateJavascript("ToM.home.onDataUpdated(\"catalog\");", null) }, 300)
    }

    fun onFeaturedCommunicationsUpdated(webView: WebView) {
        webView.postDelayed({ webView.evaluateJavascript("ToM.home.onDataUpdated(\"featuredCommunications\");", null) }, 300)
    }

    fun beforeAppForeground(webView: WebView) {
        webView.postDelayed({ webView.evaluateJavascript("ToM.home.beforeAppForeground();", null) }, 300)
    }

    fun beforeAppBackground(webView: WebView) {
        webView.postDelayed({ webView.evaluateJavascript("ToM.home.beforeAppBackground();", null) }, 300)
    }
}
