/*
 * A vertical list row that shows the correction of one multiple-choice question: its number, the
 * text of its first question block, and an error count with a tinted status dot. The init block
 * inflates and binds the child views, then sets padding and a ripple once. bind fills in styles,
 * texts and the drawable for each item, and it relies on the views that init has already bound.
 */
package com.cylelix.lom.sequences.mcq.correction.list

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.ButterKnife
import com.cylelix.lom.R
import com.cylelix.lom.data.model.impl.Block
import com.cylelix.lom.data.model.impl.CardMultipleChoiceQuestion
import com.cylelix.lom.extensions.addRipple
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.style
import com.cylelix.lom.extensions.styleWithParser
import com.cylelix.lom.sequences.mcq.MultipleChoiceAnswerData
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.configuration.StyleManager

class MultipleChoiceCorrectionListItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    @BindView(R.id.questionNumberTextView)
    lateinit var questionNumberTextView: TextView

    @BindView(R.id.questionStatusTextView)
    lateinit var questionStatusTextView: TextView

    @BindView(R.id.questionTextView)
    lateinit var questionTextView: TextView

    init {
        orientation = LinearLayout.VERTICAL

        inflate(context, R.layout.view_multiple_choice_correction_list_item, this)

        // Binding has to come after inflate, because the lateinit TextViews only exist once the
        // layout is attached to this view.
        ButterKnife.bind(this)

        val horizontalPadding = resources.getDimensionPixelSize(R.dimen.mcq_correction_item_horizontal_padding)
        val verticalPadding = resources.getDimensionPixelSize(R.dimen.mcq_correction_item_vertical_padding)
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)

        addRipple()
    }

    /**
     * position is zero-based and shown plus one, so position 0 reads as question 1. blocksQuestion
     * must be non-empty, and its first element must be a Block.
     */
    fun bind(position: Int, question: CardMultipleChoiceQuestion, userAnswers: List<MultipleChoiceAnswerData>) {
        // styles
        questionNumberTextView.style("sequence.multipleChoice.correction.item.title.text")
        questionTextView.style("sequence.multipleChoice.correction.item.content.text")
        questionStatusTextView.style("sequence.multipleChoice.correction.item.error.text")
        // question number
        questionNumberTextView.text = "multipleChoiceQuiz.correction.questionNb".localized(
                hashMapOf(Pair("NUMBER", "${position + 1}")))
        // question
        questionTextView.styleWithParser(
                (question.blocksQuestion.first() as Block).text,
                "sequence.multipleChoice.correction.item.content.text")
        // status
        val errorCount = userAnswers.count { !it.answerIsCorrect }
        // errorCount counts the answers whose answerIsCorrect is false. For example, three answers
        // with one wrong give 1, and that count drives the localized error text.
        questionStatusTextView.text = question.getNumberOfErrorsLocalizables(errorCount, question.training.currentLanguageCode)

        // Zero errors picks the true picto color key, and one or more errors pick the false one.
        val statusImageKey = if (errorCount == 0) {
            "sequence.multipleChoice.answer.true.picto"
        } else {
            "sequence.multipleChoice.answer.false.picto"
        }

        // The same dot drawable is tinted with the color chosen above and set at the start of the
        // status text.
        val drawable = ContextCompat.getDrawable(context, R.drawable.correction_error_point)
        DrawableUtils.tintDrawable(drawable, StyleManager.sharedInstance().colorForKey(statusImageKey))
        questionStatusTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }

}
