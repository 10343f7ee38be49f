/*
 * Shows the stored outcome of a recommendation quiz: a title that depends on whether the sequence
 * allows multiple launches, the date of the result, an optional global evaluation and one row per
 * theme. configureWithResult is the only entry point. It stores the sequence, applies the header
 * styles, unpacks the sequence's previousResult map into the fields below and then fills the
 * views. The refresh steps read those fields, so the unpacking must run before any refresh method.
 */
package com.cylelix.lom.trainingDetail.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.R
import com.cylelix.lom.data.archive.ArchivableMap
import com.cylelix.lom.data.model.impl.SequenceRecommendationQuiz
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.style
import com.cylelix.lom.extensions.styleWithParser
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.trainingDetail.items.RecommendationQuizThemeItemView
import com.cylelix.lom.utils.configuration.StyleManager
import kotlinx.android.synthetic.main.view_recommendation_quiz_details.view.*
import java.text.SimpleDateFormat
import java.util.Date

class RecommendationQuizDetailsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): NestedScrollView(context, attrs, defStyleAttr) {

    private val layout: Int
        get() = R.layout.view_recommendation_quiz_details

    /**
     * Null or empty when the result has no evaluation entry, in which case refreshGlobalEvaluation
     * hides the evaluation title and text.
     */
    private var evaluation: Map<String, Any?>? = null
    private lateinit var sequence: SequenceRecommendationQuiz
    private var themesData: List<Map<String, Any?>> = emptyList()
    private var previousData: Map<String, Any?> = emptyMap()

    init {
        inflate(context, layout, this)

    }

    private fun configureStyle(styleManager: StyleManager) {
        resultTitle.style("sequence.recommendationQuiz.header.results.primary.text", styleManager)
        resultDate.style("sequence.recommendationQuiz.header.results.secondary.text", styleManager)
    }

    /**
     * The sequence is stored first because refreshDate reads it, and reading the lateinit field
     * earlier would throw. A previousResult that is null or not an ArchivableMap makes the cast
     * throw.
     */
    fun configureWithResult(sequence: SequenceRecommendationQuiz) {
        this.sequence = sequence

        val styleManager = StyleManager.styleManagerForSequence(sequence)
        configureStyle(styleManager)

        extractResultData(sequence.previousResult as ArchivableMap<*> as Map<String, Any?>)
        configureView(styleManager)
    }

    private fun extractResultData(resultData: Map<String, Any?>) {
        evaluation = resultData[EVALUATION_KEY] as ArchivableMap<*>? as Map<String, Any?>?
        themesData = resultData[THEMES_KEY] as List<Map<String, Any>>
        previousData = resultData
    }

    private fun configureView(styleManager: StyleManager) {
        refreshDate()
        refreshGlobalEvaluation(evaluation, styleManager)
        refreshThemes(styleManager)
    }

    private fun refreshDate() {
        resultTitle.text = if (sequence.isMultipleLaunchesEnabled) "recommendationQuiz.result.multiple".localized() else "recommendationQuiz.result.single".localized()
        // The formatter is built without an explicit locale, so the month name follows the
        // device's default locale.
        val formatter = SimpleDateFormat("dd MMMM yyyy")
        // Stored timestamp is in seconds
        val timestamp = (previousData.get(TIMESTAMP_KEY) as Number).toLong() * 1000
        // Date expects milliseconds, so a stored 90 becomes 90000. A missing timestamp fails the
        // Number cast on the line above.
        resultDate.text = formatter.format(Date(timestamp))
    }

    private fun refreshGlobalEvaluation(evaluation: Map<String, Any?>?, styleManager: StyleManager) {
        if (evaluation.isNullOrEmpty()) {
            resultThemeTitle.gone()
            resultThemeText.gone()
        } else {
            resultThemeTitle.styleWithParser(ValuesUtils.stringFromObject(evaluation["title"]), "sequence.recommendationQuiz.header.title.text", styleManager)
            resultThemeText.styleWithParser(ValuesUtils.stringFromObject(evaluation["text"]), "sequence.recommendationQuiz.header.description.text", styleManager)
            resultThemeTitle.visible()
            resultThemeText.visible()
        }
    }

    private fun refreshThemes(styleManager: StyleManager) {

        // Clearing first stops repeated calls from stacking duplicate theme rows. An empty themes
        // list leaves the layout empty.
        themesLayout.removeAllViews()
        themesData.forEach { theme->
            val view = RecommendationQuizThemeItemView(context)
            view.configure(styleManager, theme)
            themesLayout.addView(view)
        }
    }

    companion object {
        private const val TIMESTAMP_KEY = "timestamp"
        private const val THEMES_KEY = "themes"
        private const val EVALUATION_KEY = "evaluation"
    }
}
