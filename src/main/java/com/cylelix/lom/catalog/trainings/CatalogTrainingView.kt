/*
 * Renders one training card: a thumbnail, optional category, title, banner and a status area. init
 * inflates the layout once and styles every subview from keyed StyleManager entries.
 * configureWithTraining fills the content, then selects exactly one status state. Every state
 * helper sets the visibility of the progress bar, progress text, picto and action caption, so
 * calling configureWithTraining again with another training leaves no leftovers from the previous
 * state.
 */
package com.cylelix.lom.catalog.trainings

import android.content.Context
import android.util.AttributeSet

import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.Utils
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.utils.fresco.FrescoUtils
import com.cylelix.lom.views.BaseRippleView
import kotlinx.android.synthetic.main.view_home_training_item_v2.view.*

class CatalogTrainingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseRippleView(context, attrs, defStyleAttr) {
    private val styleManager: StyleManager = StyleManager.sharedInstance()

    init {
        init(context)
    }

    private fun init(context: Context) {
        inflate(context, R.layout.view_home_training_item_v2, this)

        setBackgroundColor(styleManager.colorForKey("catalog.training.background"))

        styleManager.configureTextView(title, "catalog.training.title.text")
        styleManager.configureAlignment(title, styleManager.alignmentForKey("catalog.training.title.text"))
        // A multiplier of 0.8 with no extra spacing pulls the title's lines closer together than
        // the default.
        title.setLineSpacing(0f, 0.8f)
        styleManager.configureTextView(category, "catalog.training.category.text")
        styleManager.configureAlignment(category, styleManager.alignmentForKey("catalog.training.category.text"))
        styleManager.configureTextView(action, "catalog.training.action.text")
        styleManager.configureAlignment(action, styleManager.alignmentForKey("catalog.training.action.text"))
        progressBar.setProgressColor(styleManager.colorForKey("catalog.training.progress.bar.progress"))
        progressBar.setProgressBackgroundColor(styleManager.colorForKey("catalog.training.progress.bar.track"))
        // A max of 100 lets inProgress pass a whole percentage straight to the bar.
        progressBar.max = 100

        styleManager.configureTextView(progressText, "catalog.training.progress.text")
        styleManager.configureAlignment(progressText, styleManager.alignmentForKey("catalog.training.progress.text"))
        styleManager.configureTextView(banner, "catalog.training.ribbon.text")
        styleManager.configureAlignment(banner, styleManager.alignmentForKey("catalog.training.ribbon.text"))

        banner.setBackgroundColor(styleManager.colorForKey("catalog.training.ribbon.background"))

        FrescoUtils.configurePlaceholderAndBackground(image, styleManager)
    }

    fun configureWithTraining(training: Training, showCategory: Boolean) {
        // The category is shown only when the caller asks for it and the training has a root
        // category. In every other case it is set to gone, so it takes no space.
        if (showCategory && training.rootCategory != null) {
            category.text = training.rootCategory.title
            category.visible()
        } else {
            category.gone()
        }
        title.text = training.title
        // The thumbnail loads through a training-specific AssetsManager rather than the shared
        // instance.
        AssetsManager.forTraining(training).setImageFromFileFresco(training.thumbnailImageDownloadUrl, image)
        configurePictoForTraining(training)
        Utils.showBannerOverlayIfNeeded(training, banner)
    }

    // Accessible trainings use this precedence: update available, then completed, then
    // recommendation quiz, then in progress. For example, a completed training with an update
    // available shows the update state. Trainings that are not accessible always go to
    // notDownloaded, whatever their other flags.
    private fun configurePictoForTraining(training: Training) {
        if (training.isAccessible) {
            if (training.isUpdateAvailable) {
                updateAvailable()
            } else if (training.isCompleted) {
                completed()
            } else if (training.isRecommendationQuizEnabled) {
                recommendationQuiz()
            } else {
                inProgress(training)
            }
        } else {
            notDownloaded(training)
        }
        // The tint runs after the branch, so it applies to whichever drawable the branch set. It
        // also runs when the picto is hidden.
        DrawableUtils.tintImageDrawable(picto, StyleManager.sharedInstance().colorForKey("catalog.training.action.picto"))
    }

    // The completed state swaps progress for the completed icon and caption.
    private fun completed() {
        progressBar.gone()
        progressText.gone()
        picto.visible()
        picto.setImageResource(R.drawable.ic_status_completed)
        action.visible()
        action.text = localized("CatalogueViewController.training.status.completed.caption")
    }

    // The update state swaps progress for the update icon and caption.
    private fun updateAvailable() {
        progressBar.gone()
        progressText.gone()
        picto.visible()
        picto.setImageResource(R.drawable.ic_status_update)
        action.visible()
        action.text = localized("CatalogueViewController.training.status.update.caption")
    }

    // The recommendation-quiz state reuses the recommended icon with the quiz caption.
    private fun recommendationQuiz() {
        progressBar.gone()
        progressText.gone()
        picto.visible()
        picto.setImageResource(R.drawable.ic_status_recommended)
        action.visible()
        action.text = localized("CatalogueViewController.training.status.recommendationQuiz.caption")
    }

    // This is the only state that shows progress, and it hides the picto and caption instead.
    private fun inProgress(training: Training) {
        progressBar.visible()
        progressText.visible()
        picto.gone()
        action.gone()

        // The progress value is scaled by 100 and truncated by toInt, not rounded. For example,
        // 0.456 becomes 45.6, then 45, which displays as "45%".
        val progress = (training.progress * 100).toInt()
        progressBar.progress = progress
        progressText.text = progress.toString() + "%"
    }

    // For trainings that are not accessible, this shows a picto and caption instead of progress.
    private fun notDownloaded(training: Training) {
        progressBar.gone()
        progressText.gone()
        picto.visible()
        action.visible()

        // The precedence here is recommended, then recommendation quiz, then download. The first
        // two share the recommended icon and differ only in caption.
        if (training.isRecommended) {
            picto.setImageResource(R.drawable.ic_status_recommended)
            action.text = localized("CatalogueViewController.training.status.recommended.caption")
        } else if (training.isRecommendationQuizEnabled) {
            picto.setImageResource(R.drawable.ic_status_recommended)
            action.text = localized("CatalogueViewController.training.status.recommendationQuiz.caption")
        } else {
            picto.setImageResource(R.drawable.ic_status_download)
            action.text = localized("CatalogueViewController.training.status.download.caption")
        }
    }

}
