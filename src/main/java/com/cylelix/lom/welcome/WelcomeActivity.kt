/*
 * Shows a welcome screen. On creation it records that the welcome was seen, inflates its layout,
 * styles the title, button and gradient overlays, fills in localized text and a background image.
 * When the button is tapped it opens the main activity and closes itself.
 */
package com.cylelix.lom.welcome

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle

import com.cylelix.lom.AbstractActivity
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.styleMaterial
import com.cylelix.lom.extensions.styleWithParser
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.StringUtils
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.utils.preferences.PreferencesUtils
import kotlinx.android.synthetic.main.activity_welcome.*

class WelcomeActivity: AbstractActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Set on creation, before the view is built, so the flag holds even if the button is never
        // tapped.
        PreferencesUtils.set("has_seen_welcome", true)

        configureView()

    }

    // region Private

    private fun configureView() {

        // The layout is inflated first because the style and content steps reach views that exist
        // only after this call.
        setContentView(R.layout.activity_welcome)
        configureStyle()
        configureContent()
        endButton.setOnClickListener {
            NavigationUtils.showMainActivity(this, options)
            // Finishing means Back from the main activity does not return to this screen.
            this.finish()
        }
    }

    private fun configureStyle() {

        styleManager.styleAlignForTextView(this.content, "welcome.title.text")

        endButton.styleMaterial("welcome.button")
        configureOverlays()
    }

    private fun configureOverlays() {
        val overlay1Color = styleManager.colorForKey("welcome.overlay1")
        val overlay2Color = styleManager.colorForKey("welcome.overlay2")

        // With BOTTOM_TOP the first color sits at the bottom, so the gradient starts at overlay2
        // and fades to overlay1 going up. The container gets overlay2 as a solid color, which
        // matches the gradient's bottom edge.
        gradientOverlay.background = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(overlay2Color, overlay1Color))
        contentContainer.setBackgroundColor(overlay2Color)
    }

    private fun configureContent() {

        //title
        var localizedString = "WelcomeViewController.title.text".localized()
        localizedString = StringUtils.resolvedStringPlaceholders(localizedString, StringUtils.EscapingMethod.NoEscaping, true)
        content.styleWithParser(localizedString, null)

        //end button
        endButton.text="globals.continue".localized()

        //background image
        assetsManager.setImageFromFileFresco("customer/welcome/welcome_background.jpg", background)
    }

    // endregion

    // region Attributes

    private val styleManager: StyleManager = StyleManager.sharedInstance()
    private val assetsManager = AssetsManager.sharedInstance()

    // endregion

    companion object {

        // Builds an explicit intent that carries the options bundle, which may be null, under
        // "arg_options".
        fun getIntent(context: Context, options: Bundle?): Intent =
                Intent(context, WelcomeActivity::class.java).apply { putExtra("arg_options", options) }

    }
}
