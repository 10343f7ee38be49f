/*
 * Shows the detail screen for a training whose content is a recommendation quiz, built on the
 * abstract training detail fragment's configure and click hooks. The timeline is always hidden.
 * When the training is accessible and the quiz already has a previous result, the result view
 * replaces the list. The download button becomes "take quiz" or "take quiz again", or is hidden
 * when the quiz cannot be launched again. Every hook reads the quiz through a getter that queries
 * the default realm on each access.
 */
package com.cylelix.lom.trainingDetail

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import com.google.android.material.appbar.AppBarLayout
import com.cylelix.lom.R
import com.cylelix.lom.data.model.impl.SequenceRecommendationQuiz
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.trainingDetail.views.RecommendationQuizDetailsView
import com.cylelix.lom.trainingDetail.views.TrainingDetailInformationView
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.StringUtils
import com.cylelix.lom.views.EmptiableRecyclerView

class QuizRecommendationTrainingDetailFragment : AbstractTrainingDetailFragment() {

    companion object {
        /**
         * Only the training uid goes into the arguments, under "arg_training_id". The options
         * bundle is added only when it is non-null, so readers of "arg_options" must handle its
         * absence.
         */
        @JvmOverloads
        fun newInstance(training: Training, options: Bundle? = null) = QuizRecommendationTrainingDetailFragment().apply {
            arguments = Bundle().also {
                it.putString("arg_training_id", training.uid)
                if (options != null) it.putBundle("arg_options", options)
            }
        }
    }

    /**
     * Stays true until the first onResume has run. It keeps configureContent from auto-scrolling
     * to the results on the initial display.
     */
    private var firstLaunch = true

    override fun onResume() {
        super.onResume()
        if(firstLaunch) {
            firstLaunch = false
        }
    }

    override fun configureContent() {
        requireView().findViewById<View>(R.id.trainingDetailTimeline).gone()

        // Inaccessible trainings keep the default layout, with only the timeline hidden.
        if(!training.isAccessible) return

        if(recommendationQuizSequence.previousResult != null) {
            requireView().findViewById<RecommendationQuizDetailsView>(R.id.recommendationQuizDetailsView).configureWithResult(recommendationQuizSequence)
            requireView().findViewById<EmptiableRecyclerView>(R.id.trainingDetailRecyclerView).gone()
            requireView().findViewById<RecommendationQuizDetailsView>(R.id.recommendationQuizDetailsView).visible()
            requireView().findViewById<TrainingDetailInformationView>(R.id.trainingDetailInformationView).showButtonAndCollapse()

            // Scrolling happens only after the first resume, for example when content is
            // reconfigured after the user returns from the quiz.
            if(!firstLaunch) scrollToResults()
        }
    }

    /**
     * Schedules two steps on the app bar's queue. After 10 ms it expands the bar without animation
     * and moves the results view to the top. After 400 ms it collapses the bar with animation. The
     * lambdas use view?. because the fragment's view may be gone before they run.
     */
    private fun scrollToResults() {
        requireView().findViewById<AppBarLayout>(R.id.trainingDetailAppBarLayout).postDelayed({
            view?.findViewById<AppBarLayout>(R.id.trainingDetailAppBarLayout)?.setExpanded(true, false)
            view?.findViewById<RecommendationQuizDetailsView>(R.id.recommendationQuizDetailsView)?.scrollTo(0, 0)
        }, 10L)

        requireView().findViewById<AppBarLayout>(R.id.trainingDetailAppBarLayout).postDelayed({
            view?.findViewById<AppBarLayout>(R.id.trainingDetailAppBarLayout)?.setExpanded(false, true)
        }, 400L)
    }

    override fun configureDownloadButton() {
        super.configureDownloadButton()

        // For inaccessible trainings the button is left as the superclass configured it.
        if (!training.isAccessible) return

        val buttonText: String?
        if (recommendationQuizSequence.previousResult != null) {
            // A quiz that already has a result and does not allow multiple launches gets no button
            // at all.
            if(!recommendationQuizSequence.isMultipleLaunchesEnabled) {
                requireView().findViewById<RelativeLayout>(R.id.trainingDetailDownloadLayout).gone()
                return
            }

            buttonText = ("recommendationQuiz.button.takeQuizAgain").localized()
        } else {
            buttonText = ("recommendationQuiz.button.takeQuiz").localized()
        }

        requireView().findViewById<Button>(R.id.trainingDetailDownloadButton).text = StringUtils.toUpperCase(buttonText)
        requireView().findViewById<RelativeLayout>(R.id.trainingDetailDownloadLayout).visible()
    }

    override fun onDownloadClick() {
        super.onDownloadClick()

        // Opening the quiz happens only for accessible trainings, after the superclass click
        // handling.
        if(training.isAccessible) NavigationUtils.showSequence(requireContext(), recommendationQuizSequence)
    }

    /**
     * Takes the first visible sequence of the first standard coaching. The cast requires that
     * sequence to be a SequenceRecommendationQuiz.
     */
    private val recommendationQuizSequence: SequenceRecommendationQuiz
        get() {
            val coaching = training.coachingStandard(RealmManager.getDefaultRealm()).first()
            return (coaching.visibleSequences(RealmManager.getDefaultRealm()).first() as SequenceRecommendationQuiz)
        }
}
