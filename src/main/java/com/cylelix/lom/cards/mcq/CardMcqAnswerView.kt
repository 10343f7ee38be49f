/*
 * Card that shows one multiple-choice answer with a pair of true and false radio buttons. The
 * constructor inflates the layout and binds the views. configure then styles them from
 * StyleManager keys, fills the block list with the answer's content and listens for a choice. Each
 * choice posts an event with the question and answer ids, the option picked and whether it matches
 * the answer's correctness flag.
 */
package com.cylelix.lom.cards.mcq

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RadioGroup
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.material.card.MaterialCardView
import com.cylelix.lom.R
import com.cylelix.lom.blocksList.BaseBlockList
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.blockUtils.BlockElement
import com.cylelix.lom.data.model.impl.SequenceMultipleChoiceAnswer
import com.cylelix.lom.events.SequenceMultipleChoiceQuestionAnswerEvent
import com.cylelix.lom.extensions.postEvent
import com.cylelix.lom.sequences.mcq.MultipleChoiceAnswerData
import com.cylelix.lom.utils.configuration.StyleManager

class CardMcqAnswerView : MaterialCardView {
    @BindView(R.id.separator)
    lateinit var separator: View
    @BindView(R.id.trueAnswer)
    lateinit var trueAnswerButton: CardMcqAnswerButtonView
    @BindView(R.id.falseAnswer)
    lateinit var falseAnswerButton: CardMcqAnswerButtonView
    @BindView(R.id.blockList)
    lateinit var blockList: BaseBlockList
    @BindView(R.id.answerLayout)
    lateinit var answerLayout: RadioGroup

    /**
     * Views are bound right after inflating into this card, so the lateinit fields can only be
     * used once the constructor has run.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.view_mcq_answer_card, this)
        ButterKnife.bind(this)
        setRadius(resources.getDimensionPixelSize(R.dimen.mcq_answer_card_radius).toFloat())
    }

    constructor(context: Context) : this(context, null)

    fun configure(answerData: SequenceMultipleChoiceAnswer, assetsManager: AssetsManager, styleManager: StyleManager) {
        separator.setBackgroundColor(styleManager.colorForKey("sequence.multipleChoice.answer.separator"))
        trueAnswerButton.configure(R.drawable.ic_correct_selector, styleManager.colorForKey("sequence.multipleChoice.answer.true.picto"))
        falseAnswerButton.configure(R.drawable.ic_incorrect_selector, styleManager.colorForKey("sequence.multipleChoice.answer.false.picto"))

        blockList.setBackgroundColor(styleManager.colorForKey("sequence.multipleChoice.answer.background"))
        blockList.configureWithBlocks(answerData.data.map { BlockElement.blockElementFromBlock(it, "sequence.multipleChoice.answer.text", styleManager) }, 0, assetsManager, styleManager, false)

        // Setting the listener replaces any earlier one, so a recycled card reports for the answer
        // it was bound to last.
        answerLayout.setOnCheckedChangeListener { radioGroup, checkedId ->
            // We send an event
            val isTrueAnswer = checkedId == R.id.trueAnswer
            // A choice counts as correct when it matches the flag. For an answer with isCorrect
            // false, checking falseAnswer gives isTrueAnswer false, so the result is true.
            val data = MultipleChoiceAnswerData(
                    answerData.question.uid,
                    answerData.uid,
                    isTrueAnswer,
                    (answerData.isCorrect == isTrueAnswer))

            this@CardMcqAnswerView.postEvent(SequenceMultipleChoiceQuestionAnswerEvent(data))
        }
    }
}
