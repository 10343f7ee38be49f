/*
 * A vertical row for one skill of a skill assessment result, filled from a map whose keys are the
 * constants of CardEndSkillAssessmentView. configure reads each value through ValuesUtils
 * conversions, then sets the title, a progress bar from 0 to 100 with the rounded score and its
 * percentage text, a check or cross picto tinted by the mastered flag, and a description that is
 * hidden when empty.
 */
package com.cylelix.lom.sequences.skillAssessment

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.R
import com.cylelix.lom.cards.end.CardEndSkillAssessmentView
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.styleWithParser
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.views.AppCompatProgressBar

import java.text.MessageFormat

/**
 * The result of one skill of a skill assessment: its title, the score reached (bar and percentage), whether it is
 * mastered, and the text of the skill for that result (success or failure text).
 */
class SkillAssessmentResultItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_skill_assessment_result_item, this)
    }

    fun configure(styleManager: StyleManager, skill: Map<String, Any?>) {
        val title = ValuesUtils.stringFromObject(skill[CardEndSkillAssessmentView.SKILLS_TITLE_KEY])
        findViewById<TextView>(R.id.skillAssessmentItemTitle).styleWithParser(title, "sequence.skillAssessment.skill.title.text", styleManager)

        // The score is clamped before use so the bar and the text agree: 130 gives a full bar and
        // 100%, -5 an empty bar and 0%, and 42.5 rounds to 43.
        val score = ValuesUtils.doubleFromObject(skill[CardEndSkillAssessmentView.SKILLS_SCORE_KEY]).coerceIn(0.0, 100.0)
        val progressBar = findViewById<AppCompatProgressBar>(R.id.skillAssessmentItemProgress)
        // The max is set on each call so the progress always reads as a percentage, whatever the
        // layout declares.
        progressBar.max = 100
        progressBar.progress = Math.round(score).toInt()
        progressBar.setProgressColor(styleManager.colorForKey("sequence.skillAssessment.skill.progress"))
        progressBar.setProgressBackgroundColor(styleManager.colorForKey("sequence.skillAssessment.skill.track"))

        findViewById<TextView>(R.id.skillAssessmentItemScore)
            .styleWithParser(MessageFormat.format("{0,number,integer}%", Math.round(score)), "sequence.skillAssessment.skill.title.text", styleManager)

        val mastered = ValuesUtils.booleanFromObject(skill[CardEndSkillAssessmentView.SKILLS_MASTERED_KEY])
        // Mastered and not mastered reuse the colors of the right and wrong multiple choice answer
        // pictos, matched with the check and cross drawables below.
        val pictoColor = styleManager.colorForKey(if (mastered) "sequence.multipleChoice.answer.true.picto" else "sequence.multipleChoice.answer.false.picto")
        val picto = ContextCompat.getDrawable(context, if (mastered) R.drawable.ic_correct_checked else R.drawable.ic_incorrect_checked)
        DrawableUtils.tintDrawable(picto, pictoColor)
        findViewById<ImageView>(R.id.skillAssessmentItemPicto).setImageDrawable(picto)

        val description = ValuesUtils.stringFromObject(skill[CardEndSkillAssessmentView.SKILLS_DESCRIPTION_KEY])
        val descriptionTextView = findViewById<TextView>(R.id.skillAssessmentItemDescription)
        // A null or empty description hides its text view; otherwise it is made visible again,
        // which matters when the row is configured more than once.
        if (TextUtils.isEmpty(description)) {
            descriptionTextView.gone()
        } else {
            descriptionTextView.visible()
            descriptionTextView.styleWithParser(description, "sequence.skillAssessment.skill.description.text", styleManager)
        }
    }
}
