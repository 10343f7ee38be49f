/*
 * Shows the sign-in prompt for guest learners, with texts and buttons that depend on whether a
 * registration URL is configured. onViewCreated decides the mode and sets the localized texts,
 * while configureStyle applies colors, the tinted lock icon and the click handlers. Both buttons
 * open the login screen. Only the register button in registration mode passes a bundle that asks
 * for registration.
 */
package com.cylelix.lom.profile

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.google.android.material.button.MaterialButton
import com.cylelix.lom.AbstractFragment
import com.cylelix.lom.R
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.style
import com.cylelix.lom.extensions.styleMaterial
import com.cylelix.lom.extensions.upperCased
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.configuration.AppConfig
import com.cylelix.lom.utils.configuration.StyleManager

class ProfileGuestFragment : AbstractFragment() {

    /**
     * Set in onViewCreated when the registration URL is empty; the register button's listener
     * reads it at tap time, not when the listener is attached.
     */
    private var registrationDisabled: Boolean = false

    companion object {
        fun newInstance(): ProfileGuestFragment = ProfileGuestFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        registrationDisabled = TextUtils.isEmpty(AppConfig.sharedInstance().registrationUrl())
        requireView().findViewById<TextView>(R.id.titleTextView).text = localized("profile.guest.title").upperCased()
        requireView().findViewById<TextView>(R.id.descriptionTextView).text = localized("profile.guest.description")
        // Without registration, the primary button takes the login label and the separate login
        // button is removed, leaving a single entry point.
        if (registrationDisabled) {
            requireView().findViewById<MaterialButton>(R.id.registerButton).text = localized("globals.login").upperCased()
            requireView().findViewById<Button>(R.id.loginButton).gone()
        } else {
            requireView().findViewById<Button>(R.id.loginButton).text = localized("profile.guest.login.button")
            requireView().findViewById<MaterialButton>(R.id.registerButton).text = localized("profile.guest.register.button").upperCased()
        }
    }

    override fun configureStyle() {
        view?.setBackgroundColor(StyleManager.sharedInstance().colorForKey("profile.guest.background"))

        val pictoDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_locker)
        DrawableUtils.tintDrawable(pictoDrawable, StyleManager.sharedInstance().colorForKey("profile.guest.picto"))
        requireView().findViewById<ImageView>(R.id.pictoView).setImageDrawable(pictoDrawable)

        requireView().findViewById<TextView>(R.id.titleTextView).style("profile.guest.title.text")
        requireView().findViewById<TextView>(R.id.descriptionTextView).style("profile.guest.description.text")

        requireView().findViewById<MaterialButton>(R.id.registerButton).styleMaterial("button")

        requireView().findViewById<Button>(R.id.loginButton).style("profile.guest.login.button")
        // The background is set to transparent after style() runs, so this color is the one that
        // remains on the button.
        requireView().findViewById<Button>(R.id.loginButton).setBackgroundColor(resources.getColor(R.color.transparent))

        requireView().findViewById<Button>(R.id.loginButton).setOnClickListener {
            NavigationUtils.showLogin(requireContext(), null)
        }
        // For example, with an empty registration URL a tap opens login with no arguments;
        // otherwise it passes name = registration to the login screen.
        requireView().findViewById<MaterialButton>(R.id.registerButton).setOnClickListener {
            if (registrationDisabled) {
                NavigationUtils.showLogin(requireContext(), null)
            } else {
                NavigationUtils.showLogin(requireContext(), bundleOf("name" to "registration"))
            }
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.view_profile_guest
    }
}
