/*
 * Lets JavaScript in a web view open screens of the app. Each show method reads its ids or query
 * from the JSON message, then closeAndNavigate finishes the web view's activity on the main thread
 * and runs the navigation after a fixed delay. Trainings and sequences are looked up inside that
 * delayed block, so an unknown id only logs an error after the activity has already closed.
 * openURL works differently: it keeps the activity open and passes the whole message map to
 * OpenUrlManager.
 */
package com.cylelix.lom.utils.web.interfaces

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.webkit.JavascriptInterface
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.openUrl.OpenUrlManager

/**
 * Lets a web content open the screens of the application. The screens of the main activity are shown once
 * the web view's activity is closed.
 */
class NavigationWebInterface(private val activity: Activity) : BaseWebInterface() {

    @JavascriptInterface
    fun showTraining(jsonMessage: String) {
        // A missing key gives an empty id, which still goes to the lookup and ends in the error
        // log if nothing matches.
        val trainingID = getStringFromInputJSON(TRAINING_ID_KEY, jsonMessage)
        closeAndNavigate {
            val training = EntitiesFactory.entityForUID<Training>("Training", trainingID)
            if (training == null) {
                LogUtils.e(TAG, "Unknown training: $trainingID")
            } else {
                NavigationUtils.showTraining(activity, training)
            }
        }
    }

    @JavascriptInterface
    fun showSequence(jsonMessage: String) {
        val trainingID = getStringFromInputJSON(TRAINING_ID_KEY, jsonMessage)
        val sequenceID = getStringFromInputJSON(SEQUENCE_ID_KEY, jsonMessage)
        closeAndNavigate {
            // The sequence is looked up by both ids, and the error names both.
            val sequence = Sequence.sequenceForTraining(sequenceID, trainingID)
            if (sequence == null) {
                LogUtils.e(TAG, "Unknown sequence: $sequenceID of $trainingID")
            } else {
                NavigationUtils.showSequence(activity, sequence)
            }
        }
    }

    @JavascriptInterface
    fun showCatalog() {
        closeAndNavigate { NavigationUtils.showCatalog() }
    }

    @JavascriptInterface
    fun showWall() {
        closeAndNavigate { NavigationUtils.showWall() }
    }

    @JavascriptInterface
    fun showProfile() {
        closeAndNavigate { NavigationUtils.showProfile() }
    }

    @JavascriptInterface
    fun showSearch(jsonMessage: String) {
        val query = getStringFromInputJSON(QUERY_KEY, jsonMessage)
        // The query can be empty and is passed on unchanged.
        closeAndNavigate { NavigationUtils.showSearch(query) }
    }

    /**
     * Opens a link (`url`, `title`, `inAppBrowser`, `showNavigationBar`, `showToolbar`) over the web content.
     */
    @JavascriptInterface
    fun openURL(jsonMessage: String) {
        val data = getMapFromInputJSON(jsonMessage)
        // Only the url is checked for presence; the other keys go to the manager in data as they
        // came.
        if (TextUtils.isEmpty(data[URL_KEY]?.toString())) return
        runOnMainThread {
            OpenUrlManager.sharedInstance().openFromLink(activity, data, LOCATION_CONTENT)
        }
    }

    // The web view's activity goes away first: what the navigation shows (fragments, dialogs) goes to the main activity
    private fun closeAndNavigate(navigation: () -> Unit) {
        runOnMainThread {
            activity.finish()
            // The navigation is posted rather than run at once, so it runs on a later pass of the
            // main loop, at least NAVIGATION_DELAY after finish() was called.
            Handler(Looper.getMainLooper()).postDelayed({ navigation() }, NAVIGATION_DELAY)
        }
    }

    companion object {
        private val TAG = NavigationWebInterface::class.java.simpleName

        private const val TRAINING_ID_KEY = "trainingId"
        private const val SEQUENCE_ID_KEY = "sequenceId"
        private const val QUERY_KEY = "query"
        private const val URL_KEY = "url"

        private const val LOCATION_CONTENT = 1
        /**
         * Milliseconds between finishing the activity and running the navigation.
         */
        private const val NAVIGATION_DELAY = 500L
    }
}
