/*
 * Shows a training's publisher row, forum button and collapsible description inside a vertical
 * LinearLayout built from its own layout. bind stores the training, then fills the publisher,
 * resets the description, sets the forum button's visibility and enabled state, and attaches click
 * handlers that read the stored training when tapped. configureStyle applies text styles, tinted
 * icon colours and localized labels, and does not depend on bind. showButtonAndCollapse is used
 * after the description is filled: it waits for layout, then decides whether the see more button
 * appears and clamps the text.
 */
package com.cylelix.lom.trainingDetail.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.OneShotPreDrawListener
import com.cylelix.framework.utils.CollectionUtils
import com.cylelix.framework.utils.UIUtils
import com.cylelix.lom.R
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.styleWithParser
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.views.ExpandableTextView
import kotlinx.android.synthetic.main.view_training_detail_information.view.*

class TrainingDetailInformationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Collapsed line limit, compared against the measured lineCount before clamping.
         */
        private const val DESCRIPTION_MAX_LINES = 3
    }

    // lateinit, so reading it before bind throws UninitializedPropertyAccessException.
    private lateinit var training: Training
    private var styleManager: StyleManager? = null

    init {
        // Inflating with this as root attaches the children directly, so the synthetic view
        // accessors below resolve against this view.
        View.inflate(context, R.layout.view_training_detail_information, this)
        this.orientation = VERTICAL
    }

    fun bind(training: Training) {
        this.training = training
        configurePublisher()
        configureDescription()
        configureActions()
        configureClicks()
    }

    fun configureStyle(styleManager: StyleManager) {
        this.styleManager = styleManager

        styleManager.configureTextView(trainingDetailDiscourseButton, "trainingDetail.header.actions.default.text")

        // Each state list picks the default or disabled style from the view's enabled state, so
        // the isEnabled set in configureActions also changes the button's colours.
        val iconColorStateList = DrawableUtils.getEnabledDisabledColors(styleManager, "trainingDetail.header.actions.default.picto", "trainingDetail.header.actions.disabled.picto")
        val textColorStateList = DrawableUtils.getEnabledDisabledColors(styleManager, "trainingDetail.header.actions.default.text", "trainingDetail.header.actions.disabled.text")

        // May be null, in which case no tint is applied and the button shows no start icon.
        var discourseIconDrawable = DrawableUtils.getVectorDrawableCompat(context, R.drawable.ic_training_discourse)
        discourseIconDrawable?.let {
            DrawableCompat.setTintList(it, iconColorStateList)
        }

        trainingDetailDiscourseButton.setTextColor(textColorStateList)
        trainingDetailDiscourseButton.setCompoundDrawablesRelativeWithIntrinsicBounds(discourseIconDrawable, null, null, null)
        trainingDetailDiscourseButton.text = localized("TrainingDetailViewController.forumButton.title")

        styleManager.configureTextView(trainingDetailPublisherCaption, "trainingDetail.publisher.caption.text")
        styleManager.configureTextView(trainingDetailPublisherName, "trainingDetail.publisher.name.text")
        trainingDetailPublisherCaption.text = localized("TrainingDetailViewController.publisher.caption")

        styleManager.configureTextView(trainingDetailDescription, "trainingDetail.description.text")
        styleManager.configureTextView(trainingDetailDescriptionButton, "trainingDetail.description.more.text")
    }

    private fun configureClicks() {
        trainingDetailPublisherLayout.setOnClickListener {
            // The layout is set to gone when the training has no publisher, so a tap here only
            // happens when a publisher was present at bind time.
            NavigationUtils.showPublisher(training.publisher)
            EventsTrackingManager.trackEvent(
                    "PublisherDetailFromTraining",
                    "Navigation",
                    CollectionUtils.orderedMapFromPairs(*arrayOf("publisher", training.publisher!!.uid)),
                    false
            )
        }

        trainingDetailDiscourseButton.setOnClickListener {
            // The URL depends on the current learner; when it is null, tapping does nothing.
            val forumUrl = training.getForumUrl(Learner.currentLearner())
            forumUrl?.let {
                NavigationUtils.showUrlInAppBrowser(context, forumUrl.toString(), null, true, true, false)
            }
        }

        trainingDetailDescriptionButton.setOnClickListener {
            trainingDetailDescription.toggle()
        }
    }

    private fun configureActions() {
        // Shown only for forum-enabled trainings; enabled only when the training is accessible.
        trainingDetailDiscourseButton.visibility = if (training.isForumEnabled) View.VISIBLE else View.GONE
        trainingDetailDiscourseButton.isEnabled = training.isAccessible
    }

    private fun configurePublisher() {
        val trainingPublisher = training.publisher
        if (trainingPublisher == null) {
            trainingDetailPublisherLayout.gone()
        } else {
            // The name is shown with a "> " prefix, e.g. "> Acme".
            trainingDetailPublisherName.text = "> ${trainingPublisher.name}"
            trainingDetailPublisherLayout.visible()
        }
    }

    private fun configureDescription() {
        trainingDetailDescription.styleWithParser(training.getTrainingDescription().trim(), "trainingDetail.description.text")
        // Starts fully expanded with the button hidden, so a rebind does not keep an earlier
        // collapsed state; showButtonAndCollapse applies the limit again.
        trainingDetailDescription.maxLines = Integer.MAX_VALUE
        trainingDetailDescriptionButton.gone()

        // Tests the rendered text after parsing, with newlines removed, so a description that
        // renders only line breaks counts as empty.
        val textIsNotNull = !TextUtils.isEmpty(trainingDetailDescription.text.toString().replace("\n", ""))
        // Hides the whole section when the raw description is empty or renders to nothing visible.
        UIUtils.hideViewsOnCondition(
                TextUtils.isEmpty(training.getTrainingDescription()) || !textIsNotNull,
                trainingDetailInformationLayout
        )
    }

    fun showButtonAndCollapse() {
        // lineCount is only valid after layout, so the check waits for the next pre-draw; the
        // listener removes itself after one run.
        OneShotPreDrawListener.add(trainingDetailDescription) {
            // the view may no longer exist by the time the pre-draw runs
            trainingDetailDescription?.let {
                // The button stays hidden at three lines or fewer; with five lines it is shown and
                // the text is cut to three.
                UIUtils.hideViewsOnCondition(trainingDetailDescription.lineCount <= DESCRIPTION_MAX_LINES, trainingDetailDescriptionButton)
                trainingDetailDescription.maxLines = DESCRIPTION_MAX_LINES
            }
        }
        trainingDetailDescriptionButton.text = localized("TrainingDetailViewControllerBottomHeader.seeMore.button")
        // Keeps the button label in step with the expand or collapse triggered by toggle.
        trainingDetailDescription.addOnExpandListener(object : ExpandableTextView.OnExpandListener {
            override fun onExpand(view: ExpandableTextView) {
                trainingDetailDescriptionButton.text = localized("TrainingDetailViewControllerBottomHeader.seeLess.button")
            }

            override fun onCollapse(view: ExpandableTextView) {
                trainingDetailDescriptionButton.text = localized("TrainingDetailViewControllerBottomHeader.seeMore.button")
            }
        })
    }

}
