/*
 * Shows one profile of a profiling result as a title, a progress bar from 0 to 100 and a rounded
 * percent label. The layout is inflated once, when the view is built. configureWithProfile then
 * reads the "title" and "progress" entries of the profile map, clamps the progress, and styles the
 * texts and the bar colours through the given StyleManager.
 */
package com.cylelix.lom.sequences.profiling

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.R
import com.cylelix.lom.extensions.styleWithParser
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.views.AppCompatProgressBar

import java.text.MessageFormat

/**
 * One profile of the detailed result of a profiling: its title and the share of the learner's points it got
 * (`progress` of the profile, in percent).
 */
class ProfilingResultItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_profiling_result_item, this)
    }

    fun configureWithProfile(profile: Map<String, *>, styleManager: StyleManager) {
        findViewById<TextView>(R.id.profilingItemTitle)
            .styleWithParser(ValuesUtils.stringFromObject(profile[TITLE_KEY]), "sequence.profiling.profile.text", styleManager)

        // The value is clamped so the bar and the label agree and stay within 0–100; for example
        // 104.6 becomes 100 and -3 becomes 0, while 42.5 rounds to 43 for both below.
        val progress = ValuesUtils.doubleFromObject(profile[PROGRESS_KEY]).coerceIn(0.0, 100.0)
        val progressBar = findViewById<AppCompatProgressBar>(R.id.profilingItemProgress)
        progressBar.max = 100
        progressBar.progress = Math.round(progress).toInt()
        progressBar.setProgressColor(styleManager.colorForKey("sequence.profiling.profile.progress"))
        progressBar.setProgressBackgroundColor(styleManager.colorForKey("sequence.profiling.profile.track"))

        // The label uses the same rounded value as the bar, so a progress of 42.4 gives a bar at
        // 42 and the text "42%".
        findViewById<TextView>(R.id.profilingItemScore)
            .styleWithParser(MessageFormat.format("{0,number,integer}%", Math.round(progress)), "sequence.profiling.profile.text", styleManager)
    }

    companion object {
        private const val TITLE_KEY = "title"
        private const val PROGRESS_KEY = "progress"
    }
}
