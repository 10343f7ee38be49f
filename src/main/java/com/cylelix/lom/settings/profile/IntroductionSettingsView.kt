/*
 * A button-style settings row that passes its clicks to the registered Listener, which decides
 * what showing the introduction involves.
 */
package com.cylelix.lom.settings.profile

import android.content.Context
import android.util.AttributeSet
import com.cylelix.lom.R
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.settings.common.AbstractSettingsView

/**
 * Setting that shows the introduction carousel again.
 */
class IntroductionSettingsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AbstractSettingsView(context, attrs, defStyleAttr) {

    /**
     * Null until setListener is called. Clicks before that, or after it is cleared, do nothing.
     */
    private var listener: Listener? = null

    interface Listener {
        fun onIntroductionClick()
    }

    override fun getLayout(): Int = R.layout.view_settings_button

    fun configure() {
        setIcon("ui/profile/introduction.png")
        setTitle(localized("SettingsViewController.introduction.caption"))
        // The listener is read at click time, so setListener may be called before or after
        // configure.
        setOnClickListener { listener?.onIntroductionClick() }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }
}
