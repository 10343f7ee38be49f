/*
 * Shows the end-of-sequence screen. bind(Sequence) stores the sequence, builds a StyleManager from
 * it and runs configure(), which fills the picto, texts and buttons in a fixed order of open
 * steps. The texts and buttons change depending on whether a next activity exists. Button clicks
 * are not acted on here: each one posts an event on the default EventBus. While attached, the view
 * is registered on the bus, so a runnable passed to waitForMessageQueueEmptiness runs once on the
 * main thread when a MessageQueueEmptyEvent arrives.
 */
package com.cylelix.lom.cards.end

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.cylelix.lom.R
import com.cylelix.lom.cards.CardView
import com.cylelix.lom.data.model.extensions.retrieveNextActivityInCoaching
import com.cylelix.lom.data.model.impl.Card
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.events.SequenceBackToTrainingPathEvent
import com.cylelix.lom.events.SequenceGoToNextActivityEvent
import com.cylelix.lom.events.SequenceRetryEvent
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.styleMaterial
import com.cylelix.lom.extensions.styleWithParser
import com.cylelix.lom.extensions.upperCased
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.sequences.viewmodels.BaseSequenceViewModel
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.utils.messages.MessageQueue
import kotlinx.android.synthetic.main.fragment_sequence_new_end.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class CardEndView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CardView(context, attrs, defStyleAttr) {

    override fun getLayoutResource(): Int = R.layout.fragment_sequence_new_end

    /**
     * Set only through bind(Sequence). configure, getTitle and getDescription read it, so calling
     * them before bind throws UninitializedPropertyAccessException.
     */
    lateinit var sequence: Sequence
    /**
     * Filled by configure(). Null means the coaching has no next activity, which switches the
     * bottom texts, the primary button and the secondary button to their module-finished form.
     */
    var nextSequence: Sequence? = null
    var viewModel: BaseSequenceViewModel? = null
    var nextAction: Runnable? = null
    lateinit var trainingUid: String

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering here lets onEvent receive MessageQueueEmptyEvent only while the view is on
        // screen. Each attach is paired with the unregister in onDetachedFromWindow.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    open fun configureWithViewModel(viewModel: BaseSequenceViewModel) {
        this.viewModel = viewModel
    }

    /**
     * The order matters: trainingLanguage and styleManager must be set before configureStyle and
     * configure, because every step reads them. The !! assumes styleManagerForSequence returns a
     * non-null manager.
     */
    fun bind(sequence: Sequence) {
        this.sequence = sequence
        this.trainingLanguage = sequence.trainingLanguage
        styleManager = StyleManager.styleManagerForSequence(this.sequence)
        configureStyle(styleManager!!)
        configure()
    }

    /**
     * Always throws, because this view needs a whole Sequence rather than a Card.
     */
    override fun bind(card: Card?) {
        throw UnsupportedOperationException("Use bind(Sequence sequence) method instead of this one")
    }

    override fun configureStyle(styleManager: StyleManager) {
        super.configureStyle(styleManager)
        setBackgroundColor(styleManager.colorForKey("sequence.conclusion.background"))
        separatorView.setBackgroundColor(styleManager.colorForKey("sequence.conclusion.separator"))
    }

    override fun configure() {
        // Computed first because the later steps branch on it.
        nextSequence = sequence.retrieveNextActivityInCoaching()
        configurePicto()
        configureRetryButton()
        configureCorrectionButton()
        configureContent()
        configureBottomTexts()
        configurePrimaryButton()
        configureSecondaryButton()
    }

    open fun configurePicto() {
        val picto = ContextCompat.getDrawable(context, R.drawable.ic_activity_completed)
        DrawableUtils.tintDrawable(picto, styleManager!!.colorForKey("sequence.conclusion.picto"))
        pictoImageView.setImageDrawable(picto)
    }

    open fun configureContent() {
        titleTextView?.let {
            // A null title becomes an empty string before upper-casing, so styleWithParser never
            // gets null.
            val text = getTitle().orEmpty().upperCased()
            it.styleWithParser(text, "sequence.conclusion.title.text", styleManager)
        }
        descriptionTextView?.let {
            it.styleWithParser(getDescription(), "sequence.conclusion.description.text", styleManager)
        }
    }

    open fun configureRetryButton() {
        retryButton.styleMaterial("buttonBordered", styleManager, localized("globals.retry", trainingLanguage))

        retryButton.setOnClickListener { onRetryClick() }
        // The button is styled and wired, then hidden. An override can call visible() after super
        // to show it.
        retryButton.gone()
    }

    open fun configureCorrectionButton() {
        correctionButton.gone()
    }

    /**
     * For example, with no next sequence the text reads the moduleFinished string and the type
     * line is hidden. With a next sequence titled "Intro", the text is the bold "next" label, then
     * " : ", then Intro, and the type line is shown.
     */
    open fun configureBottomTexts() {
        if (nextSequence == null) {
            nextActivityTextView.visible()
            nextActivityTextView.styleWithParser(localized("cards.conclusion.moduleFinished", trainingLanguage), "sequence.conclusion.nextActivity.title.text", styleManager)

            nextActivityTypeTextView.gone()

        }
        else {
            nextActivityTextView.visible()
            val next = localized("globals.next", trainingLanguage) + " : "
            nextActivityTextView.styleWithParser("<b>$next</b>${nextSequence!!.title}", "sequence.conclusion.nextActivity.title.text", styleManager)

            nextActivityTypeTextView.visible()
            nextActivityTypeTextView.styleWithParser(getType(nextSequence!!), "sequence.conclusion.nextActivity.type.text", styleManager)
        }
    }

    open fun configurePrimaryButton() {
        if (nextSequence == null) {
            primaryButton.styleMaterial("button", styleManager, localized("cards.conclusion.backToTrainingPath", trainingLanguage))

            primaryButton.setOnClickListener { onBackClick() }
        }
        else {
            primaryButton.styleMaterial("button", styleManager, localized("cards.conclusion.nextActivity", trainingLanguage))

            primaryButton.setOnClickListener { onNextClick() }
        }
    }

    open fun configureSecondaryButton() {
        if (nextSequence == null) {
            secondaryButton.gone()
        }
        else {
            secondaryButton.styleMaterial("sequence.conclusion.backButton", styleManager, localized("cards.conclusion.backToTrainingPath", trainingLanguage))

            // Clearing the transformation method drops any text transformation, such as all-caps,
            // so the label shows as localized.
            secondaryButton.transformationMethod = null
            secondaryButton.setOnClickListener { onBackClick() }
        }
    }

    private fun getType(sequence: Sequence): String {
        val label = localized(sequence.sequenceType().localizableKey, trainingLanguage)
        // For live sequences, the plain type label is put into the live caption in place of
        // SEQUENCE_TYPE.
        if (sequence.isLiveEnabled) {
            return localized("TrainingDetailViewController.sequenceType.live.caption", hashMapOf("SEQUENCE_TYPE" to label), trainingLanguage)
        }
        return label
    }

    open fun getTitle(): String?
        = sequence.sequenceCompletionTitle.orEmpty()

    open fun getDescription(): String
        {
            return sequence.sequenceCompletion.orEmpty()
        }

    // Keeps the action to run once the message queue reports it is empty
    fun waitForMessageQueueEmptiness(runnable: Runnable) {
        // A second call before the queue empties replaces the earlier action, which then never
        // runs.
        nextAction = runnable
        EventBus.getDefault().post(MessageQueue.ForceMessageEnqueuedEvent())
    }

    open fun onRetryClick() {
        EventBus.getDefault().post(SequenceRetryEvent())
    }

    open fun onNextClick() {
        EventBus.getDefault().post(SequenceGoToNextActivityEvent())
    }

    open fun onBackClick() {
        EventBus.getDefault().post(SequenceBackToTrainingPathEvent())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageQueue.MessageQueueEmptyEvent) {
        // Events that arrive with no pending action are ignored. The action is cleared after
        // running, so later empty events do not run it again.
        if (nextAction != null) {
            nextAction!!.run()
            nextAction = null
        }
    }

}
