package com.cylelix.lom.login

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.google.android.material.button.MaterialButton
import com.cylelix.framework.utils.AlertsUtils
import com.cylelix.framework.utils.UIUtils
import com.cylelix.lom.R
import com.cylelix.lom.data.types.LoginMethod
import com.cylelix.lom.dialogs.cgu.EULADialogFragment
import com.cylelix.lom.dialogs.login.secretQuestion.SecretQuestionDialogFragment
import com.cylelix.lom.events.loading.ShowLoadingEvent
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.styleMaterial
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.utils.LoginManager
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.utils.configuration.AppConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The login form: login and password (local accounts or a remote directory), WeChat, link to the registration
 * page and to the recovery of lost credentials. The methods shown are those of the configuration.
 * When the configuration asks for it, the conditions of use (EULADialogFragment) are accepted first.
 */
open class LoginFragment : AbstractLoginFragment() {

    @BindView(R.id.loginEditText)
    lateinit var loginEditText: EditText

    /**
     * May be null; login() then asks only for the login.
     */
    @BindView(R.id.passwordEditText)
    @JvmField
    var passwordEditText: EditText? = null

    @BindView(R.id.forgottenPasswordTextView)
    lateinit var forgottenPasswordTextView: TextView

    @BindView(com.cylelix.tom5.acquadiparma.R.id.loginButton)
    lateinit var loginButton: MaterialButton

    @BindView(com.cylelix.tom5.acquadiparma.R.id.registerButton)
    lateinit var registerButton: TextView

    @BindView(R.id.credentialsLayout)
    lateinit var credentialsLayout: LinearLayout

    /**
     * Not bound here: these stay null unless set elsewhere, and configureStyle then skips them.
     */
    @JvmField
    var loginSeparator: View? = null

    @JvmField
    var passwordSeparator: View? = null

    @JvmField
    var separatorLeft: View? = null

    @JvmField
    var separatorRight: View? = null

    /**
     * Nullable like orLayout; the "or" texts are set and styled only when present.
     */
    @BindView(R.id.or)
    @JvmField
    var orTextView: TextView? = null

    @BindView(R.id.or_layout)
    @JvmField
    var orLayout: ViewGroup? = null

    @BindView(R.id.wechat_button)
    lateinit var weChatButton: MaterialButton

    // region AbstractFragment

    override fun getLayoutResource(): Int = R.layout.fragment_login

    override fun analyticsScreenViewName(): String = "Login"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // configureLoginMethods runs before configureKeyboard because it decides whether the
        // password field is visible. That visibility picks the field that validates the form.
        super.onViewCreated(view, savedInstanceState)
        configureLoginMethods()
        configureTexts()
        configureKeyboard()
        showLoginMode()
        // Last, so a registration started here finds the screen fully set up.
        handleRegistrationOption()
    }

    override fun configureStyle() {
        super.configureStyle()
        listOfNotNull(loginEditText, passwordEditText).forEach {
            style.configureTextView(it, "login.field.text")
            // Without a placeholder color, the hint keeps its default color.
            if (style.hasValueForKey("login.field.placeholder")) {
                it.setHintTextColor(style.colorForKey("login.field.placeholder"))
            }
        }
        val separatorColor = style.colorForKey("login.separator")
        listOfNotNull(loginSeparator, passwordSeparator, separatorLeft, separatorRight).forEach {
            it.setBackgroundColor(separatorColor)
        }
        orTextView?.let { style.configureTextView(it, "login.or.text") }
        style.configureTextView(forgottenPasswordTextView, "login.forgottenPassword.text")
        style.configureTextView(registerButton, "login.register.text")
    }

    override fun configureTexts() {
        super.configureTexts()
        loginEditText.hint = localized(loginPlaceholderKey())
        passwordEditText?.hint = localized("LoginViewController.password.placeholder")
        forgottenPasswordTextView.text = localized("LoginViewController.forgottenPassword.button")
        registerButton.text = localized("LoginViewController.register.button")
        orTextView?.text = localized("LoginViewController.or.caption")
        loginButton.styleMaterial("login.button", text = localized(loginButtonKey()))
        weChatButton.styleMaterial("login.wechat.button", text = localized("LoginViewController.wechat.button"))
    }

    /**
     * The screen was opened to register (option "name" = "registration", from the guest profile): the
     * registration is started once, as if the button was pressed.
     */
    private fun handleRegistrationOption() {
        val args = arguments ?: return
        // equals with ignoreCase accepts null, so a missing option does nothing.
        if ("registration".equals(args.getString(OPTION_NAME_KEY), ignoreCase = true)) {
            // Removed from the arguments, which are kept with the fragment, so a re-created view
            // doesn't start the registration again.
            args.remove(OPTION_NAME_KEY)
            register()
        }
    }

    // endregion

    // region Configuration

    /**
     * Shows the login methods of the configuration: the form for accounts (local or remote), WeChat, and the
     * separator between them when both are offered.
     */
    protected open fun configureLoginMethods() {
        val methods = LoginManager.sharedInstance().loginMethods().map { it.type }
        // Remote directory accounts use the same form as local ones.
        val credentialsEnabled = methods.contains(LoginMethod.LOGIN) || methods.contains(LoginMethod.REMOTE)
        val weChatEnabled = methods.contains(LoginMethod.WECHAT)

        if (credentialsEnabled) credentialsLayout.visible() else credentialsLayout.gone()
        if (weChatEnabled) weChatButton.visible() else weChatButton.gone()
        // The separator is shown only between two offered methods.
        orLayout?.let { if (credentialsEnabled && weChatEnabled) it.visible() else it.gone() }

        // lost credentials can only be recovered for the accounts of the platform
        if (methods.contains(LoginMethod.LOGIN)) forgottenPasswordTextView.visible() else forgottenPasswordTextView.gone()
        if (TextUtils.isEmpty(AppConfig.sharedInstance().registrationUrl())) registerButton.gone() else registerButton.visible()

        // Only LoginScormFragment shows the help button.
        view?.findViewById<View>(R.id.helpButton)?.gone()
    }

    private fun configureKeyboard() {
        val editorActionListener = TextView.OnEditorActionListener { _, actionId, event ->
            val enterPressed = event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO || enterPressed) {
                onLoginAction()
                true
            } else {
                false
            }
        }
        // the last field of the form shown validates it
        val lastField = passwordEditText?.takeIf { it.visibility == View.VISIBLE } ?: loginEditText
        lastField.imeOptions = EditorInfo.IME_ACTION_DONE
        lastField.setOnEditorActionListener(editorActionListener)
    }

    protected open fun loginPlaceholderKey(): String = "LoginViewController.login.placeholder"

    protected open fun loginButtonKey(): String = "LoginViewController.login.button"

    /**
     * What the keyboard's "done" key does: the same as the login button.
     */
    protected open fun onLoginAction() {
        login()
    }

    // endregion

    // region Actions

    @OnClick(R.id.forgottenPasswordTextView)
    fun forgottenPassword() {
        EventsTrackingManager.trackEvent("AskForPassword", "Action")
        NavigationUtils.showDialogFragment(SecretQuestionDialogFragment.newInstance())
    }

    @OnClick(com.cylelix.tom5.acquadiparma.R.id.loginButton)
    fun login() {
        val login = loginEditText.text.toString().trim()
        // With no password field, the password is empty and is not required.
        val password = passwordEditText?.text?.toString() ?: ""
        if (TextUtils.isEmpty(login) || (passwordEditText != null && TextUtils.isEmpty(password))) {
            UIUtils.vibrate(requireContext(), 400)
            AlertsUtils.alertInfo(localized("LoginViewController.emptyCredentials.message"))
            return
        }
        // The keyboard is closed before the conditions dialog or the loading message covers the
        // form.
        UIUtils.hideSoftKeyboard(loginEditText)

        if (EULADialogFragment.isAcceptanceRequired()) {
            // Remembered so that the acceptance event knows which action is waiting.
            currentAction = LoginAction.LoginAsRegisteredUser
            NavigationUtils.showDialogFragment(EULADialogFragment.newInstance(false))
        } else {
            logUserWithCredentials()
        }
    }

    @OnClick(com.cylelix.tom5.acquadiparma.R.id.registerButton)
    fun register() {
        if (EULADialogFragment.isAcceptanceRequired()) {
            currentAction = LoginAction.Registration
            NavigationUtils.showDialogFragment(EULADialogFragment.newInstance(false))
        } else {
            NavigationUtils.showRegistration(requireActivity())
        }
    }

    @OnClick(R.id.wechat_button)
    fun loginWeChat() {
        EventsTrackingManager.trackEvent("LoginWeChat", "Action")
        LoginManager.sharedInstance().connectToWeChat(requireContext())
    }

    /**
     * Logs the user in with the login and password of the form (LoginManager checks the terms of service,
     * then posts the login events this screen listens to).
     */
    protected open fun logUserWithCredentials() {
        // Read again, because the form may have changed while the conditions of use were shown.
        val login = loginEditText.text.toString().trim()
        val password = passwordEditText?.text?.toString() ?: ""
        EventBus.getDefault().post(ShowLoadingEvent(localized("LoginViewController.loggingIn.message")))
        EventsTrackingManager.trackEvent("Login", "Action")
        manageObservable(LoginManager.sharedInstance().logUserWithLoginPassword(login, password))
    }

    // endregion

    // region Events

    /**
     * The conditions of use were accepted: the login waiting for them is made with the form, the other
     * actions are those of AbstractLoginFragment.
     */
    @Subscribe
    override fun onEvent(event: EULADialogFragment.CGUAcceptedEvent) {
        // With loginJSONData set, the waiting login belongs to AbstractLoginFragment and is
        // handled by super.
        if (currentAction == LoginAction.LoginAsRegisteredUser && loginJSONData == null) {
            // Cleared first, so a second acceptance event cannot log in twice.
            currentAction = null
            // Posted to the view, so the login starts after this event is handled; nothing happens
            // once the view is gone.
            view?.post { logUserWithCredentials() }
            return
        }
        super.onEvent(event)
    }

    // endregion

    companion object {
        const val OPTION_NAME_KEY = "name"

        /**
         * @param options the options of the login screen, given as the arguments of the fragment
         */
        @JvmStatic
        fun newInstance(options: Bundle?): LoginFragment {
            return LoginFragment().apply {
                // A copy, so removing the registration option doesn't change the login screen's
                // options.
                arguments = if (options != null) Bundle(options) else null
            }
        }
    }
}
