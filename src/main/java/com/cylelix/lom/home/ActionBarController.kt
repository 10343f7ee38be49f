/*
 * Sets the activity's toolbar as its support action bar, colors it and its baseline from
 * StyleManager, loads the banner logo, and then switches the left navigation button between
 * hidden, back and home modes. The activity layout must contain the toolbar and baseline views,
 * and the toolbar must contain the logo view. All lateinit fields are assigned in init before any
 * public method can run.
 */
package com.cylelix.lom.home

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.utils.configuration.StyleManager

class ActionBarController(activity: AppCompatActivity) {

    enum class LeftButtonMode {
        HIDDEN,
        BACK,
        HOME
    }

    private lateinit var actionBar: ActionBar
    private lateinit var toolbar: Toolbar
    private lateinit var baselineView: View
    private lateinit var logoView: ImageView

    /**
     * initActionBar must run first because tintElements and setMenuMode read the fields it
     * assigns. The bar starts with no navigation button.
     */
    init {
        initActionBar(activity)
        tintElements()
        setMenuMode(LeftButtonMode.HIDDEN)
    }

    private fun initActionBar(activity: AppCompatActivity) {

        toolbar = activity.findViewById(R.id.toolbar)
        baselineView = activity.findViewById(R.id.baseline)
        logoView = toolbar.findViewById(R.id.logo)

        initToolbar(activity)
        initLogo()
    }

    private fun initToolbar(activity: AppCompatActivity) {
        activity.setSupportActionBar(toolbar)
        // Throws if the activity still has no support action bar after setSupportActionBar.
        actionBar = activity.supportActionBar!!
    }

    fun initLogo() {
        logoView.setImageDrawable(AssetsManager.sharedInstance().imageForFile("customer/banner/top_banner.png"))
    }

    private fun tintElements() {
        toolbar.setBackgroundColor(StyleManager.sharedInstance().colorForKey("navbar.background"))
        baselineView.setBackgroundColor(StyleManager.sharedInstance().colorForKey("navbar.baseline"))
    }

    fun setMenuMode(mode: LeftButtonMode?) {
        when (mode) {
            // setDisplayOptions replaces all options, so this also clears DISPLAY_HOME_AS_UP and
            // no navigation button shows.
            LeftButtonMode.HIDDEN -> actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
            LeftButtonMode.BACK -> {
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM or ActionBar.DISPLAY_HOME_AS_UP)
                // A null indicator restores the theme's default up arrow before the current
                // navigation icon, if any, is tinted.
                actionBar.setHomeAsUpIndicator(null)
                toolbar.navigationIcon?.setColorFilter(StyleManager.sharedInstance().colorForKey("navbar.icon.default"), PorterDuff.Mode.SRC_ATOP)
            }
            LeftButtonMode.HOME -> {
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM or ActionBar.DISPLAY_HOME_AS_UP)
                // The color filter targets whatever navigation icon the toolbar holds at this
                // point, before setHomeAsUpIndicator installs ic_home.
                toolbar.navigationIcon?.let {
                    it.setColorFilter(
                            StyleManager.sharedInstance().colorForKey("navbar.icon.default"),
                            PorterDuff.Mode.SRC_ATOP
                    )
                }
                actionBar.setHomeAsUpIndicator(R.drawable.ic_home)
            }
            // A null mode leaves the current display options as they are.
            null -> {}
        }
    }

    /**
     * The toolbar and its baseline are always shown or removed from the layout together.
     */
    fun show(showBar: Boolean) {
        if (showBar) {
            toolbar.visible()
            baselineView.visible()
        } else {
            toolbar.gone()
            baselineView.gone()
        }
    }
}
