/*
 * A vertical header for a skill assessment result: bind styles the background and the title, then
 * shows the result title, the score and the description only when each has content, hiding the
 * others with gone so they take no space. Each call sets the visibility of every optional line, so
 * the view can be bound again with other data and keep no stale line.
 */
package com.cylelix.lom.sequences.skillAssessment

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.cylelix.lom.R
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.styleWithParser
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.utils.configuration.StyleManager

import java.text.MessageFormat

/**
 * The head of the result of a skill assessment: its title, the title of the result reached, the global score
 * (shown when there is one) and the text of the result.
 */
class SkillAssessmentResultHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_skill_assessment_result_header, this)
    }

    fun bind(styleManager: StyleManager, title: String?, resultTitle: String?, score: Double, text: String?) {
        setBackgroundColor(styleManager.colorForKey("sequence.skillAssessment.header.background"))

        // The title is always shown, styled with the same key as the result title below it.
        findViewById<TextView>(R.id.skillAssessmentHeaderTitle).styleWithParser(title, "sequence.skillAssessment.header.title.text", styleManager)

        val resultTitleTextView = findViewById<TextView>(R.id.skillAssessmentHeaderResultTitle)
        // A null and an empty result title both count as no result title.
        if (TextUtils.isEmpty(resultTitle)) {
            resultTitleTextView.gone()
        } else {
            resultTitleTextView.visible()
            resultTitleTextView.styleWithParser(resultTitle, "sequence.skillAssessment.header.title.text", styleManager)
        }

        val scoreTextView = findViewById<TextView>(R.id.skillAssessmentHeaderScore)
        // A score of zero or less hides the score line. Otherwise the score is rounded before
        // formatting, so 72.6 becomes 73 and shows as 73%.
        if (score > 0) {
            scoreTextView.visible()
            scoreTextView.styleWithParser(MessageFormat.format("{0,number,integer}%", Math.round(score)), "sequence.skillAssessment.header.score.text", styleManager)
        } else {
            scoreTextView.gone()
        }

        val descriptionTextView = findViewById<TextView>(R.id.skillAssessmentHeaderDescription)
        // A null or empty text hides the description; a later bind with text makes it visible
        // again.
        if (TextUtils.isEmpty(text)) {
            descriptionTextView.gone()
        } else {
            descriptionTextView.visible()
            descriptionTextView.styleWithParser(text, "sequence.skillAssessment.header.description.text", styleManager)
        }
    }
}
