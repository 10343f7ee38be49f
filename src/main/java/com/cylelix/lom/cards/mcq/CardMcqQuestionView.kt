/*
 * Shows one multiple-choice question card: a styled question, a horizontally swiped pager of
 * answer pages with a dot indicator, and a footer that holds either a prompt or a validate button.
 * Attaching the view fills the question, answers and footer, while configureStyle applies colours,
 * text styles and the background image. Answer events for this card are stored by answer ID and
 * move the pager one page forward. When every answer has an entry, the button replaces the prompt,
 * and clicking it posts the card uid with the collected answers.
 */
package com.cylelix.lom.cards.mcq

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import butterknife.BindView

import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.button.MaterialButton
import com.rd.PageIndicatorView
import com.cylelix.lom.R
import com.cylelix.lom.cards.CardView
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.model.impl.CardMultipleChoiceQuestion
import com.cylelix.lom.data.model.impl.SequenceMultipleChoice
import com.cylelix.lom.data.model.impl.SequenceMultipleChoiceAnswer
import com.cylelix.lom.events.SequenceMultipleChoiceQuestionAnswerEvent
import com.cylelix.lom.events.SequenceMultipleChoiceQuestionValidateEvent
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.onClick
import com.cylelix.lom.extensions.postEvent
import com.cylelix.lom.extensions.style
import com.cylelix.lom.extensions.styleMaterial
import com.cylelix.lom.extensions.styleWithParser
import com.cylelix.lom.extensions.visibleIf
import com.cylelix.lom.sequences.mcq.MultipleChoiceAnswerData
import com.cylelix.lom.utils.configuration.StyleManager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CardMcqQuestionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CardView(context, attrs) {

    @BindView(com.cylelix.tom5.acquadiparma.R.id.backgroundImageView)
    lateinit var backgroundImageView: SimpleDraweeView

    @BindView(R.id.question)
    lateinit var questionTextView: TextView

    @BindView(R.id.pager)
    lateinit var pager: ViewPager2

    @BindView(R.id.pageIndicatorView)
    lateinit var pageIndicatorView: PageIndicatorView

    @BindView(R.id.footerLayout)
    lateinit var footerLayout: FrameLayout

    @BindView(R.id.validationButton)
    lateinit var validationButton: MaterialButton

    @BindView(R.id.validationText)
    lateinit var validationTextView: TextView

    /**
     * Keyed by answer ID, so a second event for the same answer replaces the earlier entry instead
     * of adding one; the footer check relies on this count.
     */
    val userAnswers = hashMapOf<String, MultipleChoiceAnswerData>()

    override fun useEventBus(): Boolean = true

    override fun getLayoutResource(): Int {
        return R.layout.view_mcq_question_card
    }

    /**
     * Content is rebuilt on every attach, so a reattached view gets a new adapter and one more
     * page-change callback.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        configure()
    }

    override fun configure() {
        configureQuestion()
        configureAnswers()
        configureFooter()
    }

    override fun configureStyle(styleManager: StyleManager) {
        validationButton.styleMaterial("button", styleManager)
        questionTextView.style("sequence.multipleChoice.question.text", styleManager)
        validationTextView.style("sequence.multipleChoice.footer.text", styleManager)

        questionTextView.setBackgroundColor(styleManager.colorForKey("sequence.multipleChoice.question.background"))
        footerLayout.setBackgroundColor(styleManager.colorForKey("sequence.multipleChoice.footer.background"))

        // TextUtils.isEmpty is true for both null and "", so either case falls back to the bundled
        // default background path.
        val backgroundImageFilePath = (card.sequence as SequenceMultipleChoice).backgroundImage.run {
            if (TextUtils.isEmpty(this)) "ui/gameMultipleChoiceQuiz/background.jpg" else this
        }
        AssetsManager.forTraining(card.training).setImageFromFileFresco(backgroundImageFilePath, backgroundImageView)

        pageIndicatorView.selectedColor = styleManager.colorForKey("sequence.multipleChoice.answer.indicator.selected")
        pageIndicatorView.unselectedColor = styleManager.colorForKey("sequence.multipleChoice.answer.indicator.default")
    }

    private fun configureQuestion() {
        val card = this.card as CardMultipleChoiceQuestion
        // Only the first question block's text is shown; first() throws if blocksQuestion is
        // empty.
        val text = card.blocksQuestion.first().text
        questionTextView.styleWithParser(
            text,
            "sequence.multipleChoice.question.text",
            styleManager = styleManager
        )
    }

    private fun configureAnswers() {
        val adapter = CardMcqAnswerAdapter(AssetsManager.forTraining(card.training), styleManager)
        pager.adapter = adapter

        val answers = (card as CardMultipleChoiceQuestion).answers.list()
        adapter.setData(answers as ArrayList<SequenceMultipleChoiceAnswer>)
        // Read after setData so the number of indicator dots equals the number of answer pages.
        pageIndicatorView.count = adapter.itemCount

        pager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        pager.adapter = adapter
        pager.clipChildren = false
        pager.clipToPadding = false
        // With clipping off, up to ten pages on each side stay laid out, so neighbouring answers
        // remain drawn as they peek in.
        pager.offscreenPageLimit = 10
        pager.setPageTransformer(ZoomInTransformer())

        // Change pager padding
        val recyclerView = pager.getChildAt(0) as RecyclerView
        // ViewPager2's first child is its internal RecyclerView. Side padding with clipToPadding
        // off leaves the current page narrower and lets the previous and next pages show in the
        // padding.
        val padding = resources.getDimensionPixelSize(R.dimen.mcq_answer_pager_offset)
        recyclerView.setPadding(padding, 0, padding, 0)
        recyclerView.clipToPadding = false

        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Keeps the dot indicator in step with swipes as well as with the automatic
                // advance after an answer.
                pageIndicatorView.setSelection(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    private fun configureFooter() {
        validationTextView.text = "multipleChoiceQuiz.footer.text".localized(trainingLanguage)
        validationButton.text = "globals.validate".localized(trainingLanguage)
        validationButton.onClick {
            onValidateClick()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SequenceMultipleChoiceQuestionAnswerEvent) {
        // Every card of this type receives every answer event, so events for other questions are
        // ignored.
        if (event.answer.questionID != card.uid) {
            return
        }

        userAnswers.put(event.answer.answerID, event.answer)

        // The advance is posted 100 ms later rather than run at once, and it animates to the next
        // page.
        pager.postDelayed({
            pager.setCurrentItem(pager.currentItem + 1, true)
        }, 100L)

        // Example: with 4 answers, three distinct answer IDs keep the prompt visible and the
        // button hidden; the fourth distinct ID shows the button and hides the prompt.
        val enabled = userAnswers.keys.size == (card as CardMultipleChoiceQuestion).answers.size
        validationButton.visibleIf(enabled)
        validationTextView.visibleIf(!enabled)
    }

    private fun onValidateClick() {
        // The answers come out in HashMap iteration order, so the list need not follow page order.
        val event = SequenceMultipleChoiceQuestionValidateEvent(
            card.uid,
            userAnswers.values.toList()
        )
        postEvent(event)
    }

    /**
     * Shrinks pages in proportion to their distance from the centre position, scaling about the
     * page centre.
     */
    class ZoomInTransformer : ViewPager2.PageTransformer {
        companion object {
            const val MIN_SCALE = 0.85f
        }

        override fun transformPage(page: View, position: Float) {
            val pageWidth = page.width
            val pageHeight = page.height
            // Example: position 0 gives 1.0, ±0.5 gives 1 - 0.15 × 0.5 = 0.925, and ±1 gives 0.85.
            // Further pages keep shrinking, so position 2 gives 0.7.
            val scaleFactor: Float = 1 - (1 - MIN_SCALE) * (if (position < 0) -position else position)
            page.scaleX = scaleFactor
            page.scaleY = scaleFactor
            // Centring the pivot makes pages shrink evenly towards their middle instead of towards
            // a corner.
            page.setPivotX(pageWidth * 0.5f)
            page.pivotY = pageHeight * 0.5f
        }
    }
}
