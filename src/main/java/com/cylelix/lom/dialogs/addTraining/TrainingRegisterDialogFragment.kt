/*
 * Runs a multi-screen dialog in which the user enters a training code, the code is sent to the
 * server, and the outcome is shown. Screens are pushed onto the container in order: code entry,
 * then a loading screen that subscribes to Trainings.register, then a result or error screen on
 * top. The in-flight subscription is kept in registerRequest so that the cancel button and
 * onDestroyView can dispose it. Retry on the error screen pops two screens to get back to code
 * entry. A registration that returns a training closes the dialog and opens that training.
 */
package com.cylelix.lom.dialogs.addTraining

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.InputFilter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import com.cylelix.framework.utils.CollectionUtils
import com.cylelix.lom.AbstractActivity
import com.cylelix.lom.R
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.dialogs.AbstractDialogContainerFragment
import com.cylelix.lom.dialogs.views.AlertDialogView
import com.cylelix.lom.dialogs.views.EditDialogView
import com.cylelix.lom.dialogs.views.LoadingDialogView
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.wsTom.services.api.Trainings
import com.cylelix.lom.wsTom.tools.DisposableHttpObserver

import retrofit2.HttpException

class TrainingRegisterDialogFragment: AbstractDialogContainerFragment() {
    companion object {
        /**
         * Bundle key for the optional code that newInstance places in the arguments.
         */
        private const val ARG_CODE = "arg_code"
        /**
         * Handler bound to the looper of the thread that first loads this companion; here it is
         * used only to delay showing the keyboard.
         */
        private val HANDLER = Handler()
        @JvmStatic
        fun newInstance(): TrainingRegisterDialogFragment {
            return newInstance(null)
        }
        @JvmStatic
        fun newInstance(code: String?): TrainingRegisterDialogFragment {
            val fragment = TrainingRegisterDialogFragment()
            if (!TextUtils.isEmpty(code)) {
                val args = Bundle()
                args.putString(ARG_CODE, code)
                fragment.arguments = args
            }
            return fragment
        }
    }

    /**
     * Filled from the arguments in onViewCreated.
     */
    var code: String? = null
    /**
     * The subscription from the latest showLoadingScreen call, replaced on each call; the loading
     * screen's cancel and onDestroyView dispose it so that callbacks stop pushing screens.
     */
    private var registerRequest: DisposableHttpObserver<Training>? = null

    override fun onDestroyView() {
        // Disposed before super so that a late response cannot add screens to a destroyed view.
        registerRequest?.dispose()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The entry screen is always added first, so a loading screen started from the arguments
        // sits above it and cancel or retry can pop back to it.
        showCodeScreen()
        if(arguments != null) {
            code = requireArguments().getString(ARG_CODE)
            showLoadingScreen(code)
        }
    }

    private fun showCodeScreen() {
        val context: Context = requireContext()
        val screen = EditDialogView(context)
        screen.setIconResLottie(R.raw.animation_training_add)
        screen.setTitleKey("AddTrainingPopupViewController.addTraining.title")
        screen.setMessageKey("AddTrainingPopupViewController.addTraining.message")
        screen.setEditHint("popup.training.add.placeholder")
        screen.setPositiveKey("globals.add")
        // The trim drops leading and trailing characters up to and including space (whitespace and
        // control characters) before the code is registered.
        screen.setPositiveEditAction { editTextValue -> showLoadingScreen(editTextValue?.trim { it <= ' ' }) }
        screen.setNegativeKey("globals.cancel")
        screen.setNegativeEditAction { dismiss() }
        screen.configure()
        // Replaces any other filters and forces the typed code to upper case.
        screen.editText.filters = arrayOf<InputFilter>(InputFilter.AllCaps())
        screen.editText.setSingleLine(true)
        screen.editText.setOnEditorActionListener(TextView.OnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
            if (event != null && event.keyCode != KeyEvent.KEYCODE_ENTER) {
                return@OnEditorActionListener false
            }
            showLoadingScreen(screen.editText.text.toString().trim { it <= ' ' })
            true
        })
        addNewScreen(screen)
        if(!TextUtils.isEmpty(code)) {
            // Waits 500 ms before focusing the field and asking for the soft keyboard. Any
            // exception, for example from requireContext after detach, is swallowed so that the
            // delayed callback cannot crash.
            HANDLER.postDelayed({
                try {
                    if(screen.editText.requestFocus()) {
                        val mgr: InputMethodManager? = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                        mgr?.showSoftInput(screen.editText, InputMethodManager.SHOW_IMPLICIT)
                    }
                } catch (_: Exception) {

                }
            }, 500)
        }
    }

    /**
     * Pushes a spinner screen and subscribes to the registration for code through the host
     * activity's manageObservable. Each callback then pushes a result or error screen on top of
     * it.
     */
    private fun showLoadingScreen(code: String?) {
        val context: Context = requireContext()
        val screen = LoadingDialogView(context)
        screen.setIconResLottie(R.raw.animation_training_wait)
        screen.setPositive("globals.cancel")
        screen.setPositiveAction {
            // The request is disposed before the loading screen is popped, so no result or error
            // screen can appear over the entry screen afterwards.
            registerRequest?.dispose()
            removeLastScreen()
        }
        screen.configure()
        // The host context must be an AbstractActivity; any other context makes this cast throw.
        addNewScreenAndGo(screen)
        (context as AbstractActivity).manageObservable(
            Trainings.register(code)
                .subscribeWith(object : DisposableHttpObserver<Training>() {
                    override fun onNext(training: Training) {
                        showResultScreen(training)
                    }

                    override fun onHttpError(exception: HttpException) {
                        showErrorScreen(exception)
                    }

                    override fun onOtherError(error: Throwable) {
                        // A TrainingNotPublishedException is treated as a successful registration
                        // with no content, not as a failure. Every other non-HTTP error shows the
                        // generic network error.
                        if (error is Trainings.TrainingNotPublishedException) {
                            showResultScreen(null)
                        } else {
                            showErrorScreen(null)
                        }
                    }
                }).also { registerRequest = it }
        )
    }

    /**
     * A null training means the user is registered but there is nothing to open, so a confirmation
     * screen is shown. A non-null training closes the dialog, records its uid in the tracking
     * event and navigates to it.
     */
    private fun showResultScreen(training: Training?) {
        if (training == null) {
            EventsTrackingManager.trackEvent("RegisteredToTrainingWithoutContent", "Educational")
            val context: Context = requireContext()
            val screen = AlertDialogView(context)
            screen.setIconResLottie(R.raw.animation_training_add)
            screen.setTitleKey("AddTrainingPopupViewController.trainingAddedWithoutContent.title")
            screen.setMessageKey("AddTrainingPopupViewController.trainingAddedWithoutContent.message")
            screen.setPositiveKey("globals.continue")
            screen.setPositiveAction { dismiss() }
            screen.configure()
            addNewScreenAndGo(screen)
        } else {
            dismiss()
            EventsTrackingManager.trackEvent(
                "RegisteredToTraining",
                "Educational",
                CollectionUtils.orderedMapFromPairs("training", training.uid),
                false
            )
            NavigationUtils.showTraining(requireContext(), training)
        }
    }

    /**
     * The title and message keys default to the generic network error. That default covers a null
     * response (a non-HTTP failure) and every HTTP status other than 404 and 410. For example, a
     * 410 response selects the notAvailable keys.
     */
    private fun showErrorScreen(response: HttpException?) {
        var title = "globals.standard.network.error.title"
        var message = "globals.standard.network.error.message"
        if(response != null) {
            when(response.code()) {
                404 -> {
                    title = "AddTrainingPopupViewController.unknow.error.title"
                    message = "AddTrainingPopupViewController.unknow.error.message"
                }
                410 -> {
                    title = "AddTrainingPopupViewController.notAvailable.error.title"
                    message = "AddTrainingPopupViewController.notAvailable.error.message"
                }
            }
        }
        val context: Context = requireContext()
        val screen = AlertDialogView(context)
        screen.setIconResLottie(R.raw.animation_training_fail)
        screen.setTitleKey(title)
        screen.setMessageKey(message)
        screen.setPositiveKey("globals.retry")
        screen.setPositiveAction {
            // The two pops remove this error screen and the loading screen below it, which leaves
            // the code entry screen for another try.
            removeLastScreen()
            removeLastScreen()
        }
        screen.setNegativeKey("globals.cancel")
        screen.setNegativeAction { dismiss() }
        screen.configure()
        addNewScreenAndGo(screen)
    }
}
