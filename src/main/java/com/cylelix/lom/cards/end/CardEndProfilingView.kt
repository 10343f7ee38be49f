/*
 * End card for a profiling sequence. configureWithResults copies values out of a results map,
 * rebuilds the detailed profile list and then reconfigures the card. The title shows the profiling
 * result or a localized default, and the description shows the profile's text or the
 * no-recommendation text. In introduction mode, the next-activity block is hidden, the primary
 * button restarts by posting a retry event on EventBus, and the secondary button navigates back.
 * Otherwise every override defers to CardEndView. configure also runs on attach, so the card is
 * drawn with default fields if it attaches before results arrive.
 */
package com.cylelix.lom.cards.end

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.google.android.material.button.MaterialButton
import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.R
import com.cylelix.lom.data.model.impl.SequenceProfiling
import com.cylelix.lom.events.SequenceProfilingRetryEvent
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.styleMaterial
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.sequences.profiling.ProfilingResultItemView
import com.cylelix.lom.utils.NavigationUtils
import org.greenrobot.eventbus.EventBus

class CardEndProfilingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardEndView(context, attrs, defStyleAttr) {

    /**
     * These four fields are filled only by configureWithResults, and each stays null when its key
     * is missing from the map.
     */
    private var noRecommendationText: String? = null
    private var profilingResult: String? = null
    private var profilesData: List<*>? = null
    private var userProfile: Map<String, *>? = null

    private var isIntroductionView: Boolean = false
    private var allowingRestart: Boolean = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        configure()
    }

    fun configureWithResults(results: Map<String, Any>, isIntroductionView: Boolean, allowingRestart: Boolean) {
        this.noRecommendationText = ValuesUtils.stringFromObject(results["noRecommandationText"])
        this.profilingResult = ValuesUtils.stringFromObject(results["profilingResult"])
        // A missing key yields null, but a value of another type throws ClassCastException.
        this.profilesData = results["profilesData"] as List<*>?
        this.userProfile = results["resultProfile"] as Map<String, *>?
        this.isIntroductionView = isIntroductionView
        this.allowingRestart = allowingRestart
        // The profile list is rebuilt before configure so the result items exist when the card is
        // laid out.
        refreshProfileResult()
        configure()
    }

    private fun refreshProfileResult() {
        // This runs only when the sequence asks for detailed results. sequenceProfiling throws if
        // the sequence is not a SequenceProfiling.
        if (sequenceProfiling().isShowsDetailedResult) {
            val contentLayout = findViewById<LinearLayout>(R.id.contentLayout)
            // Old items are cleared so repeated calls to configureWithResults don't stack
            // duplicate profile views.
            contentLayout.removeAllViews()
            // When profilesData is null the layout is left empty and its visibility is not
            // changed.
            profilesData?.let {
                for (i in it.indices) {
                    val view = ProfilingResultItemView(context)
                    // Each profilesData entry must be a map, or the cast throws.
                    view.configureWithProfile(it[i] as Map<String, *>, styleManager)
                    contentLayout.addView(view)
                }
                contentLayout.visible()
            }
        }
    }

    override fun configureBottomTexts() {
        if (isIntroductionView) {
            findViewById<LinearLayout>(R.id.nextActivityLayout).gone()
        } else {
            super.configureBottomTexts()
        }
    }

    override fun configurePrimaryButton () {
        if (isIntroductionView) {
            val primaryButton = findViewById<MaterialButton>(R.id.primaryButton)
            primaryButton.styleMaterial("button", styleManager, "globals.restart".localized(trainingLanguage))
            primaryButton.setOnClickListener { onRetryClick() }
        } else {
            super.configurePrimaryButton()
        }
    }

    override fun configureSecondaryButton() {
        if (isIntroductionView) {
            val secondaryButton = findViewById<MaterialButton>(R.id.secondaryButton)
            secondaryButton.styleMaterial("sequence.conclusion.backButton", styleManager,
                    "cards.conclusion.backToTrainingPath".localized(trainingLanguage))
            // A null transformation method shows the localized label exactly as written, with no
            // case transformation.
            secondaryButton.transformationMethod = null
            secondaryButton.setOnClickListener { onBackClick() }
            secondaryButton.visible()
        } else {
            super.configureSecondaryButton()
        }
    }

    private fun sequenceProfiling(): SequenceProfiling {
        return sequence as SequenceProfiling
    }

    /**
     * profilingResult takes priority. The localized end caption is used only when no result string
     * was given.
     */
    override fun getTitle(): String?
    = if (profilingResult != null)
    profilingResult
    else
    "SequenceEndViewController.sequenceEnd.caption".localized(trainingLanguage)


    override fun getDescription(): String {
        if (userProfile != null)
            // The profile's text wins over the no-recommendation text whenever a result profile
            // exists.
            return ValuesUtils.stringFromObject(userProfile!!["text"])

        // With neither a profile nor a no-recommendation text, the description is an empty string.
        return noRecommendationText ?: ""
    }

    override fun onBackClick() {
        if (isIntroductionView) {
            NavigationUtils.goBack()
        } else {
            super.onBackClick()
        }
    }

    override fun onRetryClick() {
        // Restart is not handled here. The view posts itself in a SequenceProfilingRetryEvent for
        // a subscriber to act on.
        EventBus.getDefault().post(SequenceProfilingRetryEvent(this))
    }

}
