/*
 * Shows a skill-assessment result on the end card, in one of two modes chosen by
 * configureAsIntroForResult or configureWithResult. Both modes copy fields out of a result map in
 * extractResultData. refreshProfileResult then rebuilds contentLayout with a header and one item
 * per skill, hiding the plain description. The isIntroductionView and allowingRestart flags steer
 * the button setup, the bottom texts and onBackClick. Intro mode navigates back or asks for a
 * retry, while result mode defers to the base card and posts a completion event carrying the
 * session data and the full result map.
 */
package com.cylelix.lom.cards.end

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.R
import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.events.SequenceSkillAssessmentCompletedEvent
import com.cylelix.lom.events.SequenceSkillAssessmentRetryEvent
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.styleMaterial
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.sequences.skillAssessment.SkillAssessmentResultHeaderView
import com.cylelix.lom.sequences.skillAssessment.SkillAssessmentResultItemView
import com.cylelix.lom.utils.NavigationUtils
import org.greenrobot.eventbus.EventBus

open class CardEndSkillAssessmentView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : CardEndView(context, attrs, defStyleAttr) {
    private var totalScore = 0.0
    private var skillResult: Map<String, Any>? = null
    private var skillsData: List<Map<String, Any>>? = null
    /**
     * Holds the whole result map, not just the resultSkill part, and is forwarded unchanged in the
     * completion event.
     */
    private var profilingResult: Map<String, Any>? = null
    private var trainings: List<Training>? = null
    private var allowingRestart: Boolean = false
    private var isIntroductionView: Boolean = false
    private var sessionData: Map<String, Any>? = null
    private var sessionPoints: Int = 0

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs configure() again on every attach, after the superclass's own attach handling.
        configure()
    }

    /**
     * In intro mode the session data and points are cleared, and only here can allowingRestart
     * come from the caller.
     */
    fun configureAsIntroForResult(resultData: Map<String, Any>, allowingRestart: Boolean) {
        sessionData = null
        sessionPoints = 0
        isIntroductionView = true
        this.allowingRestart = allowingRestart
        extractResultData(resultData)
        refreshProfileResult()
    }

    /**
     * Result mode always forces allowingRestart to false, so the restart button can only appear in
     * intro mode.
     */
    fun configureWithResult(resultData: Map<String, Any>, sessionPoints: Int, sessionData: Map<String, Any>?, userScore: Double) {
        this.sessionData = sessionData
        this.sessionPoints = sessionPoints
        isIntroductionView = false
        allowingRestart = false
        extractResultData(resultData)
        refreshProfileResult()
    }

    private fun extractResultData(resultData: Map<String, Any>) {
        // The resultSkill entry must be present as a map, because refreshProfileResult
        // dereferences skillResult with !!.
        skillResult = resultData[RESULT_SKILL_KEY] as Map<String, Any>?
        totalScore = ValuesUtils.doubleFromObject(resultData[TOTAL_SCORE_KEY])
        skillsData = resultData[SKILLS_KEY] as List<Map<String, Any>>?
        profilingResult = resultData
        // The trainings entry is cast to a non-null List<String>, so the result map must contain
        // it.
        trainings = EntitiesFactory.entitiesForUIDs("Training", resultData[TRAININGS_KEY] as List<String>) as List<Training>
    }

    private fun refreshProfileResult() {
        // Clearing the layout first keeps a second configure call from stacking a second header
        // and a duplicate set of items.
        findViewById<LinearLayout>(R.id.contentLayout).removeAllViews()
        val resultHeaderView = SkillAssessmentResultHeaderView(context)
        // The header's title uses the same fallback as getTitle. Its subtitle and body come from
        // the title and text entries of resultSkill.
        resultHeaderView.bind(styleManager, sequence.sequenceCompletionTitle
                ?: "SequenceSkillAssessmentEndViewController.result.title".localized(trainingLanguage),
                ValuesUtils.stringFromObject(skillResult!![SKILLS_TITLE_KEY]),
                totalScore,
                ValuesUtils.stringFromObject(skillResult!!["text"]))
        findViewById<LinearLayout>(R.id.contentLayout).addView(resultHeaderView)

        // A missing skills list adds no items. Each entry map is handed whole to its item view.
        skillsData?.forEach {
            val itemView = SkillAssessmentResultItemView(context)
            itemView.configure(styleManager, it)
            findViewById<LinearLayout>(R.id.contentLayout).addView(itemView)
        }
        // The description view is hidden because contentLayout takes its place; getDescription
        // returns an empty string to match.
        findViewById<TextView>(R.id.descriptionTextView).gone()
        findViewById<LinearLayout>(R.id.contentLayout).visible()
    }

    override fun configureBottomTexts() {
        if (isIntroductionView) {
            findViewById<LinearLayout>(R.id.nextActivityLayout).gone()
        } else {
            super.configureBottomTexts()
        }
    }

    override fun configurePrimaryButton() {
        if (isIntroductionView) {
            val primaryButton = findViewById<MaterialButton>(R.id.primaryButton)
            // With allowingRestart true, the primary button restarts and the secondary button goes
            // back to the training path. With it false, the primary button goes back and the
            // secondary button is hidden.
            if (allowingRestart) {
                primaryButton.styleMaterial("button", styleManager, "globals.restart".localized(trainingLanguage))
                primaryButton.setOnClickListener { waitForMessageQueueEmptiness { onRetryClick() } }
            } else {
                primaryButton.styleMaterial("button", styleManager, "cards.conclusion.backToTrainingPath".localized(trainingLanguage))
                primaryButton.setOnClickListener { waitForMessageQueueEmptiness { onBackClick() } }
            }
        } else
            super.configurePrimaryButton()
    }

    override fun configureSecondaryButton() {
        if (isIntroductionView) {
            val secondaryButton = findViewById<MaterialButton>(R.id.secondaryButton)
            if (allowingRestart) {
                secondaryButton.styleMaterial("sequence.conclusion.backButton", styleManager, "cards.conclusion.backToTrainingPath".localized(trainingLanguage))
                // Clears any text transformation, such as all-caps, so the label appears exactly
                // as localized.
                secondaryButton.transformationMethod = null
                secondaryButton.setOnClickListener { waitForMessageQueueEmptiness { onBackClick() } }
                secondaryButton.visible()
            } else {
                secondaryButton.gone()
            }
        } else
            super.configureSecondaryButton()
    }

    override fun getDescription(): String {
        return ""
    }

    override fun getTitle(): String {
        return sequence.sequenceCompletionTitle
                ?: "SequenceSkillAssessmentEndViewController.result.title".localized(trainingLanguage)
    }

    override fun onBackClick() {
        if (isIntroductionView) {
            // Intro mode leaves through NavigationUtils directly and posts no event.
            NavigationUtils.goBack()
        } else {
            EventBus.getDefault().post(SequenceSkillAssessmentCompletedEvent(this, sessionData, profilingResult))
        }
    }

    override fun onRetryClick() {
        EventBus.getDefault().post(SequenceSkillAssessmentRetryEvent(this))
    }

    /**
     * These keys index the result map, except SKILLS_TITLE_KEY, which is looked up inside the
     * resultSkill map.
     */
    companion object {
        const val TOTAL_SCORE_KEY = "totalScore"
        const val SKILLS_KEY = "skills"
        const val RESULT_SKILL_KEY = "resultSkill"
        const val TRAININGS_KEY = "trainings"
        const val SKILLS_TITLE_KEY = "title"
        const val SKILLS_DESCRIPTION_KEY = "description"
        const val SKILLS_MASTERED_KEY = "mastered"
        const val SKILLS_SCORE_KEY = "score"
    }
}
