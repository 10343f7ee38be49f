/*
 * Shows one recommendation-quiz theme as a card: a title, a percentage progress bar with a score
 * label, a description and a horizontal list of recommended trainings. The theme arrives as a
 * loosely typed map, and configure reads each field through ValuesUtils, styling each text with a
 * StyleManager key. configure then calls configureRecommendedTrainings, which turns the theme's
 * training UIDs into Realm results and binds them to a CatalogTrainingsAdapter. The view inflates
 * its layout into itself on construction, so the synthetic view references are ready before
 * configure runs.
 */
package com.cylelix.lom.trainingDetail.items

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.R
import com.cylelix.lom.catalog.trainings.CatalogTrainingsAdapter
import com.cylelix.lom.data.archive.ArchivableList
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.styleWithParser
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.views.itemDecorators.DividerItemDecorator
import kotlinx.android.synthetic.main.view_recommendation_quiz_theme_item_view.view.*
import java.text.MessageFormat

class RecommendationQuizThemeItemView : LinearLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // Inflates the layout with this view as root, so its children become direct children of
        // this LinearLayout.
        LinearLayout.inflate(context, layout, this)
    }

    fun configure(styleManager: StyleManager, theme: Map<String, Any?>) {
        // Takes the inner list out of nested scrolling, so it does not feed scrolls into an
        // enclosing scrolling parent.
        ViewCompat.setNestedScrollingEnabled(recommendationQuizTrainingsRecyclerView, false)

        val title = ValuesUtils.stringFromObject(theme["title"])
        recommendationQuizItemTitle.styleWithParser(title, "sequence.recommendationQuiz.theme.title.text", styleManager)

        val score = ValuesUtils.integerFromObject(theme[SCORE_KEY])
        // A maximum of 100 makes the raw score a percentage: a score of 40 fills 40% of the bar.
        recommendationQuizItemProgress.max = 100f
        recommendationQuizItemProgress.setProgress(score)

        ValuesUtils.booleanFromObject(theme[MASTERED_KEY])

        val progressColor = styleManager.colorForKey("sequence.recommendationQuiz.theme.progress.selected")
        val trackColor = styleManager.colorForKey("sequence.recommendationQuiz.theme.track.selected")
        recommendationQuizItemProgress.progressBackgroundColor = trackColor
        recommendationQuizItemProgress.progressColor = progressColor

        val description = ValuesUtils.stringFromObject(theme[TEXT_KEY])
        recommendationQuizItemDescription.styleWithParser(description, "sequence.recommendationQuiz.theme.description.text", styleManager)

        // Builds the label from the same score with a percent sign, so a score of 75 is shown as
        // "75%".
        recommendationQuizItemScore.styleWithParser(MessageFormat.format("{0,number,integer}%", score), "sequence.recommendationQuiz.theme.progress.text", styleManager)

        configureRecommendedTrainings(theme)
    }

    /**
     * Sets up the horizontal training list, then shows it with an adapter over the matching
     * trainings, or hides it when none match.
     */
    private fun configureRecommendedTrainings(theme: Map<String, Any?>) {
        recommendationQuizTrainingsRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val itemSpacing = resources.getDimensionPixelSize(R.dimen.multi_home_list_item_spacing)
        val itemDecoration = DividerItemDecorator(context, itemSpacing, false, false)
        recommendationQuizTrainingsRecyclerView.addItemDecoration(itemDecoration)

        // The theme must hold an ArchivableList<String> of training UIDs under this key.
        val recommendedTrainingUIDs: ArchivableList<String> = theme[RECOMMENDED_TRAININGS_KEY] as ArchivableList<String>
        val realmResults = Training.trainingsForUIDsRequest(recommendedTrainingUIDs, RealmManager.getDefaultRealm())
        // When no stored training matches the UIDs, the list is hidden and no adapter is set.
        if (realmResults.isEmpty()) {
            recommendationQuizTrainingsRecyclerView.gone()
        }
        else {
            recommendationQuizTrainingsRecyclerView.visible()
            recommendationQuizTrainingsRecyclerView.adapter = CatalogTrainingsAdapter(realmResults)
        }
    }

    /**
     * A getter with no backing field, so the constructor can read it even though it is declared
     * further down and class initialisers have not run yet.
     */
    private val layout: Int
        get() = R.layout.view_recommendation_quiz_theme_item_view

    companion object {

        private const val TEXT_KEY = "text"
        private const val SCORE_KEY = "score"
        private const val MASTERED_KEY = "mastered"
        private const val RECOMMENDED_TRAININGS_KEY = "recommendedTrainings"
    }
}
