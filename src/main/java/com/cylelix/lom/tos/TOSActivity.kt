/*
 * Loads the terms of service from the TOS service and renders them as padded HTML in a web view.
 * An intent extra decides the mode: read-only with a close button, or forced acceptance with an
 * accept button and the back press ignored. Accepting sends the version stored in preferences,
 * plus a learner id and auth token. These come from a pending login if there is one, or else from
 * the current learner. On success a pending login continues, the stored version is removed and the
 * screen closes. On failure a dialog lets the user retry, or log out and close.
 */
package com.cylelix.lom.tos

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Base64
import android.view.View
import com.cylelix.framework.utils.AlertsUtils
import com.cylelix.framework.utils.DialogUtils
import com.cylelix.lom.AbstractActivity
import com.cylelix.lom.R
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.events.loading.HideLoadingEvent
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.styleMaterial
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.LoginManager
import com.cylelix.lom.utils.authentication.AuthTokenManager
import com.cylelix.lom.utils.preferences.PreferencesUtils
import com.cylelix.lom.wsTom.services.api.TOS
import com.cylelix.lom.wsTom.tools.WSUtils
import io.reactivex.rxjava3.kotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_tos.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class TOSActivity : AbstractActivity() {

    /**
     * Read from the intent in onCreate, defaulting to false. It drives button visibility and
     * whether back is allowed.
     */
    private var showAcceptButton = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tos)
        showAcceptButton = intent.getBooleanExtra(ARG_SHOW_ACCEPT_BUTTON, false)

        configureStyle()

        // Button visibility is set on subscription, before any content arrives. A load error shows
        // the network alert after a 500 ms delay on the root layout.
        manageObservable((TOS.getTosBlocks()).doOnSubscribe { if (showAcceptButton) { acceptButton.visible(); closeButton.gone(); acceptButton.setOnClickListener { acceptTOS() } } else { acceptButton.gone(); closeButton.visible() } }
            .subscribeBy(
                onNext = { this.configureContent(it) },
                onError = { rootLayout.postDelayed({ AlertsUtils.alertError("globals.standard.network.error.message".localized()) }, 500) }
            ))
    }

    override fun onBackPressed() {
        // When the accept button is shown, back does nothing, so accepting is the only way out of
        // this screen.
        if (!showAcceptButton) {
            super.onBackPressed()
        }
    }

    private fun configureStyle() {
        DrawableUtils.tintDrawable(closeButton.drawable, Color.BLACK)
        acceptButton.styleMaterial("button", text = "globals.accept".localized())
        closeButton.setOnClickListener { finish() }
    }

    private fun configureContent(json: JSONObject) {
        // If WSUtils.response gives null, nothing is loaded. Otherwise, content "<p>Hi</p>"
        // becomes "<div style=\"padding:20px\"><p>Hi</p></div>", is UTF-8 encoded, and is passed
        // as base64.
        val content = WSUtils.response(json)
        content?.let {
            val htmlData = "<div style=\"padding:20px\">" + content.optString("content") + "</div>"
            val base64Data = Base64.encodeToString(htmlData.toByteArray(charset("UTF-8")), Base64.DEFAULT)
            webview.loadData(base64Data, "text/html", "base64")
        }
    }

    private fun acceptTOS() {
        // A value of -1 means no version is stored, so no request is sent.
        val tosVersion = PreferencesUtils.get("current_tos_version", -1) as Int
        if (tosVersion == -1) {
            // Sanity check
            return
        }
        val (learnerId, authToken) = when {
            // A pending login supplies both the learner id and the token.
            LoginManager.sharedInstance().hasPendingLogin() -> LoginManager.sharedInstance().pendingLoginState.let { Pair(it.learnerID, it.authToken) }
            else -> Learner.currentLearner().uid to AuthTokenManager.retrieveAuthenticationToken(Learner.currentLearner())
        }
        manageObservable((TOS.acceptTOS(learnerId, tosVersion.toString(), authToken))
            .subscribeBy(onNext = {
                when {
                    // Only a pending login is resumed; otherwise the screen just closes.
                    LoginManager.sharedInstance().hasPendingLogin() -> LoginManager.sharedInstance().continueLogin()
                }
                resetAndClose()
            }, onError = {
                DialogUtils.Builder().iconLottie(R.raw.animation_fail).title("globals.standard.networkRetry.error.title").message("globals.standard.networkRetry.error.message").positive("globals.yes").positiveAction(View.OnClickListener { acceptTOS() }).negative("globals.no")
                    .negativeAction(View.OnClickListener {
                        // No abandons the pending login, logs out and closes the screen.
                        LoginManager.sharedInstance().resetPendingLogin()
                        LoginManager.sharedInstance().logout(this)
                        DialogUtils.sharedInstance().hideProcessing()
                        resetAndClose()
                        rootLayout?.postDelayed({ EventBus.getDefault().post(HideLoadingEvent())}, 1000)
                    }).buildAndShow()
            }))
    }

    private fun resetAndClose() {
        // Removing the version makes later acceptTOS calls return early until a version is stored
        // again.
        PreferencesUtils.remove("current_tos_version")
        finish()
    }

    companion object {
        private const val ARG_SHOW_ACCEPT_BUTTON = "arg_show_accept_button"

        /**
         * FLAG_ACTIVITY_CLEAR_TOP makes an existing instance in the task be reused, and the
         * activities above it are closed.
         */
        fun getIntent(context: Context, showAcceptButton: Boolean) = Intent(context, TOSActivity::class.java).apply {
            putExtra(ARG_SHOW_ACCEPT_BUTTON, showAcceptButton)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }
}
