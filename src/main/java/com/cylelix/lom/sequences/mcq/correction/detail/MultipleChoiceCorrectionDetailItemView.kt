/*
 * Shows one answer option of a multiple choice question, on the correction detail screen, as a
 * flat card. The card holds the option's block content and two caption lines, each ending in a
 * tinted check or cross icon: one for the learner's choice and one for the expected result. The
 * init block inflates the layout and binds the subviews once. bind must then be called to style
 * and fill them. configurePicto picks the icon and colour for each caption, and addPicto sizes the
 * icon and attaches it to its text view.
 */
package com.cylelix.lom.sequences.mcq.correction.detail

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.TextView

import androidx.core.content.ContextCompat

import butterknife.BindView
import butterknife.ButterKnife

import com.google.android.material.card.MaterialCardView
import com.cylelix.lom.R
import com.cylelix.lom.blocksList.BaseBlockList
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.model.impl.SequenceMultipleChoiceAnswer
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.style
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.configuration.StyleManager

class MultipleChoiceCorrectionDetailItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : MaterialCardView(context, attrs) {

    @BindView(R.id.learnerAnswer)
    lateinit var learnerAnswerTextView: TextView

    @BindView(R.id.expectedAnswer)
    lateinit var expectedAnswerTextView: TextView

    @BindView(R.id.blocks)
    lateinit var blockList: BaseBlockList

    /**
     * The corner radius comes from a dimension resource, and elevation is zeroed on both the card
     * and the view so the card draws flat with no shadow.
     */
    init {
        radius = resources.getDimensionPixelSize(R.dimen.mcq_correction_detail_answer_corner_radius).toFloat()

        inflate(context, R.layout.view_multiple_choice_correction_detail_item, this)
        // Binding has to follow inflation, because the three annotated fields are looked up among
        // the children that inflate has just attached to this card.
        ButterKnife.bind(this)
        cardElevation = 0f
        elevation = 0f
    }

    /**
     * The answer's question must reach a training that supplies the language code. userAnswer sets
     * the icon on the learner caption and answer.isCorrect sets the icon on the expected caption.
     * A true value gives the check icon and false gives the cross, so a wrong option the learner
     * chose shows a check on the first line and a cross on the second.
     */
    fun bind(answer: SequenceMultipleChoiceAnswer, userAnswer: Boolean, assetsManager: AssetsManager, styleManager: StyleManager) {
        setCardBackgroundColor(styleManager.colorForKey("sequence.multipleChoice.correction.detail.answer.background"))

        learnerAnswerTextView.style("sequence.multipleChoice.correction.detail.answer.text", styleManager)
        expectedAnswerTextView.style("sequence.multipleChoice.correction.detail.answer.text", styleManager)

        val question = answer.question
        val training = question.training
        val languageCode = training.currentLanguageCode
        val blocks = answer.data
        blockList.configureWithBlocks(blocks, 0, assetsManager, styleManager, false)

        // Both captions are localised from fixed keys with the training's current language code,
        // so the text follows that training rather than the device locale.
        learnerAnswerTextView.text = "AnswerCardViewController.yourAnswer.caption".localized(languageCode)
        expectedAnswerTextView.text = "AnswerCardViewController.expectedAnswer.caption".localized(languageCode)

        configurePicto(userAnswer, learnerAnswerTextView, styleManager)
        configurePicto(answer.isCorrect, expectedAnswerTextView, styleManager)
    }

    private fun configurePicto(isTrue: Boolean, textView: TextView, styleManager: StyleManager) {
        if (isTrue) {
            addPicto(R.drawable.ic_correct_checked, styleManager.colorForKey("sequence.multipleChoice.answer.true.picto"), textView)
        } else {
            addPicto(R.drawable.ic_incorrect_checked, styleManager.colorForKey("sequence.multipleChoice.answer.false.picto"), textView)
        }
    }

    /**
     * The size dimension gives both the width and the height. Bounds must be set by hand because
     * setCompoundDrawables draws each drawable at its current bounds. The icon takes the
     * right-hand slot, and the other three slots are set to null, so any earlier icon on that view
     * is replaced.
     */
    private fun addPicto(pictoResId: Int, color: Int, textView: TextView) {
        val size = resources.getDimensionPixelSize(R.dimen.mcq_correction_detail_answer_size)

        val drawable = ContextCompat.getDrawable(context, pictoResId)
        DrawableUtils.tintDrawable(drawable, color)
        drawable?.setBounds(0, 0, size, size)
        textView.setCompoundDrawables(null, null, drawable, null)
    }

}
