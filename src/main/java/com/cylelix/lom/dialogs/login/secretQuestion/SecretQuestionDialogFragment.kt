/*
 * Walks a user through recovering lost credentials in one dialog that stacks screens on top of
 * each other. It sends the typed identifier as a reset request. If the reply has an email, it
 * shows a confirmation; otherwise it asks the account's secret question and sends the answer. A
 * successful answer dismisses the dialog and opens the returned URL in the in-app browser. Each
 * request's observer is stored in pendingRequest so the loading screen's cancel button and
 * onDestroyView can dispose it. Attempt counters from the server choose between the retry,
 * last-attempt and too-many-attempts screens.
 */
package com.cylelix.lom.dialogs.login.secretQuestion

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.R
import com.cylelix.lom.dialogs.AbstractDialogContainerFragment
import com.cylelix.lom.dialogs.views.AlertDialogView
import com.cylelix.lom.dialogs.views.EditDialogView
import com.cylelix.lom.dialogs.views.LoadingDialogView
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.wsTom.services.api.Credentials
import com.cylelix.lom.wsTom.tools.DisposableHttpObserver
import com.cylelix.lom.wsTom.tools.ModelHelper
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException

class SecretQuestionDialogFragment : AbstractDialogContainerFragment() {

    /**
     * Observer of the latest reset or answer request, kept so it can be disposed; it is null when
     * nothing is pending or after a cancel.
     */
    private var pendingRequest: DisposableHttpObserver<JSONObject>? = null

    override fun onDestroyView() {
        // Disposing here stops a late response from building and pushing screens after the
        // fragment's view is gone.
        pendingRequest?.dispose()
        pendingRequest = null
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        showLoginScreen()
    }

    private fun showLoginScreen() {
        // The first screen collects the identifier that is sent to the reset request.
        val view = EditDialogView(requireContext()).apply {
            iconResLottie = R.raw.animation_key
            setTitleKey("LostCredentialsPopupViewController.popup.credentials.title")
            setMessageKey("LostCredentialsPopupViewController.popup.credentials.message")
            editHintText = null
            setPositiveKey("globals.send")
            positiveEditAction = object : EditDialogView.Action() {
                override fun executeAction(editDialogValue: String?) {
                    // A null value sends nothing and leaves this screen in place.
                    if (editDialogValue != null) {
                        // The loading screen goes up before subscribing, so it is on top when any
                        // outcome handler pushes the next screen.
                        showLoadingScreen()
                        // The extractor turns the raw response into its JSON object, and
                        // onPasswordReset decides which screen follows.
                        pendingRequest = Credentials.resetPassword(editDialogValue)
                                .flatMap(ModelHelper.responseJsonObjectExtractor)
                                .subscribeWith(onPasswordReset())
                    }
                }
            }
            setNegativeKey("globals.cancel")
            negativeEditAction = object : EditDialogView.Action() {
                override fun executeAction(editDialogValue: String?) {
                    dismiss()
                    EventsTrackingManager.trackEvent("AskForPasswordCancelled", "Action")
                }
            }
        }
        view.configure()
        addNewScreen(view)
    }

    private fun onPasswordReset(): DisposableHttpObserver<JSONObject> {
        return object: DisposableHttpObserver<JSONObject>() {
            override fun onNext(t: JSONObject) {
                // optString yields an empty string when the key is absent, so a reply such as
                // {"question": ..., "counter": 3, "login": ...} with no email goes to the secret
                // question path.
                val email = t.optString(EMAIL_KEY)
                if (TextUtils.isEmpty(email)) {
                    showSecretQuestionScreen(t)
                } else {
                    showEmailScreen(email)
                }
            }

            override fun onHttpError(error: HttpException) {
                // Only 404 is read as an unknown user; every other HTTP status gets the generic
                // network error screen, as do non-HTTP failures.
                if (error.code() == 404) {
                    showUserNotFound()
                } else {
                    showNetworkError()
                }
            }

            override fun onOtherError(error: Throwable) {
                showNetworkError()
            }
        }
    }

    private fun showUserNotFound() {
        val view = AlertDialogView(requireContext()).apply {
            iconResLottie = R.raw.animation_key
            setTitleKey("LostCredentialsPopupViewController.userNotFound.title")
            setMessageKey("LostCredentialsPopupViewController.userNotFound.message")
            setPositiveKey("globals.retry")
            // Retry removes two screens, this one and the loading screen under it, which leaves
            // the identifier input on top again.
            positiveAction =  View.OnClickListener {
                removeLastScreen()
                removeLastScreen()
            }
            setNegativeKey("globals.cancel")
            negativeAction =  View.OnClickListener {
                dismiss()
            }
        }
        view.configure()
        addNewScreenAndGo(view)
    }

    private fun showLoadingScreen() {
        val view = LoadingDialogView(requireContext()).apply {
            iconResLottie = R.raw.animation_key
            positive = "globals.cancel"
            // Cancel disposes the request so no handler fires later, then pops only the loading
            // screen, revealing whatever screen was beneath it.
            positiveAction = View.OnClickListener {
                pendingRequest?.dispose()
                pendingRequest = null
                removeLastScreen()
            }
        }
        view.configure()
        addNewScreenAndGo(view)
    }

    private fun showEmailScreen(emailAddress: String) {
        // The EMAIL_ADDRESS placeholder in the localized text is filled with the address the
        // server returned.
        val message = "LostCredentialsPopupViewController.resetCredentials.message".localized(hashMapOf("EMAIL_ADDRESS" to emailAddress))
        val view = AlertDialogView(requireContext()).apply {
            iconResLottie = R.raw.animation_key
            setTitleKey("LostCredentialsPopupViewController.resetCredentials.title")
            setMessage(message)
            setPositiveKey("globals.ok")
            positiveAction =  View.OnClickListener {
                dismiss()
                EventsTrackingManager.trackEvent("AskForPasswordCompleted", "Action")
            }
        }
        view.configure()
        addNewScreenAndGo(view)
    }

    private fun showSecretQuestionScreen(t: JSONObject) {
        // optInt gives 0 when the counter is missing, so a reply without it is treated as no
        // attempts left and shows the lockout screen.
        val remainingAttempts = ValuesUtils.integerFromObject(t.optInt(ATTEMPTS_COUNT_KEY))
        if (remainingAttempts == 0) {
            showTooManyAttemptsError()
        } else {
            val question = t.optString(QUESTION_KEY)
            val login = t.optString(LOGIN_KEY)
            // The login comes from the server reply, not from what the user typed, and it is the
            // value later sent with the answer.
            retrySecretQuestion(question, login)
        }
    }

    private fun retrySecretQuestion(question: String, login: String) {
        val view = EditDialogView(requireContext()).apply {
            iconResLottie = R.raw.animation_key
            setMessage(question)
            setPositiveKey("globals.send")
            positiveEditAction = object : EditDialogView.Action() {
                override fun executeAction(editDialogValue: String?) {
                    if (editDialogValue != null) {
                        // Trimming stops stray leading or trailing spaces from counting against
                        // the answer.
                        trySecretQuestion(question, editDialogValue.trim(), login)
                    }
                }
            }
            setNegativeKey("globals.cancel")
            negativeEditAction = object : EditDialogView.Action() {
                override fun executeAction(editDialogValue: String?) {
                    dismiss()
                    EventsTrackingManager.trackEvent("AskForPasswordCancelled", "Action")
                }
            }
        }
        view.configure()
        addNewScreenAndGo(view)
        resizeDialog()
    }

    private fun trySecretQuestion(question: String, answer: String, login: String) {
        showLoadingScreen()
        // The question is carried along only so a wrong-answer retry can show it again without
        // another request.
        pendingRequest = Credentials.answerQuestion(login, answer)
                .flatMap(ModelHelper.responseJsonObjectExtractor)
                .subscribeWith(onSecretQuestionAnswer(login, question))
    }

    private fun onSecretQuestionAnswer(login: String, question: String): DisposableHttpObserver<JSONObject> {
        return object: DisposableHttpObserver<JSONObject>() {
            override fun onNext(t: JSONObject) {
                // A reply without a url yields an empty string, which is still passed to the
                // browser; the dialog is dismissed first.
                val url = t.optString(URL_KEY)
                dismiss()
                NavigationUtils.showUrlInAppBrowser(requireContext(), url, null, true, false)
            }

            override fun onHttpError(error: HttpException) {
                when (error.code()) {
                    // 429 skips the counter parsing and goes straight to the lockout screen.
                    TOO_MANY_REQUESTS -> {
                        showTooManyAttemptsError()
                    }
                    401 -> {
                        // Wrong answer: the error body carries the number of remaining attempts
                        var attemptsCount: Int = 0
                        try {
                            // string() reads the error body and can throw IOException; a missing
                            // response or body leaves the count at 0.
                            val json = error.response()?.errorBody()?.string()
                            if (json != null) {
                                // The counter sits inside a nested "response" object, for example
                                // {"response":{"counter":2}} gives 2. A missing object or key
                                // gives 0.
                                attemptsCount = JSONObject(json).optJSONObject("response")?.optInt(ATTEMPTS_COUNT_KEY) ?: 0
                            }
                        } catch (e: JSONException) {
                            Log.d(TAG, "Error while trySecretQuestion", e)
                        } catch (e: IOException) {
                            Log.d(TAG, "Error while trySecretQuestion", e)
                        }
                        showWrongAnswer(question, login, attemptsCount)
                    }
                    else -> {
                        showNetworkError()
                    }
                }
            }

            override fun onOtherError(error: Throwable) {
                showNetworkError()
            }
        }
    }

    private fun showWrongAnswer(question: String, login: String, attemptsCount: Int) {
        // The count picks the screen: 0 shows the lockout, 1 shows the last-attempt text, and
        // larger values fill COUNT, so 3 becomes "3" in the many-attempts message.
        if (attemptsCount == 0) {
            showTooManyAttemptsError()
        } else {
            val titleKey: String
            val messageKey: String
            if (attemptsCount == 1) {
                // Despite their names, these variables hold text that is already localized, so it
                // is assigned to title and message directly instead of through the key setters.
                titleKey = "LostCredentialsPopupViewController.wrongAnswer.lastAttempt.title".localized()
                messageKey = "LostCredentialsPopupViewController.wrongAnswer.lastAttempt.message".localized()
            } else {
                val params = HashMap<String, String>().apply {
                    put("COUNT", attemptsCount.toString())
                }
                titleKey = "LostCredentialsPopupViewController.wrongAnswer.manyAttempts.title".localized()
                messageKey = "LostCredentialsPopupViewController.wrongAnswer.manyAttempts.message".localized(params)
            }
            val view = AlertDialogView(requireContext()).apply {
                iconResLottie = R.raw.animation_key
                title = titleKey
                message = messageKey
                setPositiveKey("globals.retry")
                positiveAction =  View.OnClickListener {
                    // Retry pushes a new question screen on top of this one and sends nothing
                    // until the user answers again.
                    retrySecretQuestion(question, login)
                }
                setNegativeKey("globals.cancel")
                negativeAction =  View.OnClickListener {
                    dismiss()
                    EventsTrackingManager.trackEvent("AskForPasswordCancelled", "Action")
                }
            }
            view.configure()
            addNewScreenAndGo(view)
        }
    }

    private fun showNetworkError() {
        val view = AlertDialogView(requireContext()).apply {
            // Only this screen uses the failure animation; the others reuse the key animation.
            iconResLottie = R.raw.animation_fail
            setTitleKey("globals.standard.network.error.title")
            setMessageKey("globals.standard.network.error.message")
            setPositiveKey("globals.ok")
            positiveAction =  View.OnClickListener {
                // Closing from a network error is tracked as a cancellation, the same event the
                // cancel buttons send.
                dismiss()
                EventsTrackingManager.trackEvent("AskForPasswordCancelled", "Action")
            }
        }
        view.configure()
        addNewScreenAndGo(view)
    }

    private fun showTooManyAttemptsError() {
        val view = AlertDialogView(requireContext()).apply {
            iconResLottie = R.raw.animation_key
            setTitleKey("LostCredentialsPopupViewController.tooManyAttempts.title")
            setMessageKey("LostCredentialsPopupViewController.tooManyAttempts.message")
            setPositiveKey("globals.ok")
            positiveAction =  View.OnClickListener {
                // The lockout screen offers no retry; it can only close the dialog.
                dismiss()
                EventsTrackingManager.trackEvent("AskForPasswordCancelled", "Action")
            }
        }
        view.configure()
        addNewScreenAndGo(view)
    }


    companion object {
        private val TAG = SecretQuestionDialogFragment::class.java.simpleName
        private const val QUESTION_KEY = "question"
        /**
         * The same "counter" key is read from success replies and from the nested object in 401
         * error bodies.
         */
        private const val ATTEMPTS_COUNT_KEY = "counter"
        private const val EMAIL_KEY = "email"
        private const val URL_KEY = "url"
        private const val LOGIN_KEY = "login"
        private const val TOO_MANY_REQUESTS = 429

        /**
         * Takes no arguments, since the first screen needs no input.
         */
        fun newInstance(): SecretQuestionDialogFragment {
            return SecretQuestionDialogFragment()
        }
    }
}
