/*
 * Shows the introduction screen in portrait, records that the intro has been shown, and reports
 * the carousel view once per fresh creation. goToHome leaves it for either the welcome screen or
 * the main activity and finishes it. getIntent builds the launch intent with the caller's options.
 */
package com.cylelix.lom.introduction

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.cylelix.framework.utils.UIUtils
import com.cylelix.lom.AbstractActivityWithOptions
import com.cylelix.lom.R
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.Utils
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.utils.preferences.PreferencesUtils

class IntroductionActivity : AbstractActivityWithOptions() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_introduction)
        UIUtils.forceFragmentOrientationToPortrait(this)

        // Runs on every creation, including recreation after rotation, so the flag is set as soon
        // as the screen appears, before the user finishes the carousel.
        PreferencesUtils.set("has_shown_intro", true)

        // The bundle is null only on first creation, so a restored activity does not report the
        // view a second time.
        if (savedInstanceState == null) {
            EventsTrackingManager.trackView("IntroductionCarousel")
        }
    }

    override fun onResume() {
        super.onResume()
        Utils.checkDLC(this)
    }

    fun goToHome() {
        // The main activity is opened only when showWelcome returns false; either way the intro
        // finishes, so Back does not return to it.
        if (!NavigationUtils.showWelcome(this, options)) {
            NavigationUtils.showMainActivity(this, options)
        }
        finish()
    }

    companion object {
        private val INTRO_STARTED_EVENT = "IntroStarted"
        private val INTRO_COMPLETED_EVENT = "IntroCompleted"

        fun getIntent(context: Context, options: Bundle?): Intent {
            val intent = Intent(context, IntroductionActivity::class.java)
            // The options bundle travels under the "arg_options" extra and may be null.
            intent.putExtra("arg_options", options)
            return intent
        }
    }


}
