/*
 * Lists the correction of a challenge in a RecyclerView. configure stores the questions and the
 * learner's answers, and onViewCreated turns them into CorrectionItem rows through correctionItems
 * and hands those to CorrectionAdapter. Each row pairs a quiz question with the first given answer
 * whose uid belongs to that question's answer blocks, so answers are matched by uid rather than by
 * position. The adapter's ViewHolder styles every block with the keys of a CorrectionStyleKeys,
 * the quiz verso keys by default, and shows or hides the expected-answer and comment sections for
 * each row. configure has to run before the view is created, because the list is built only once.
 */
package com.cylelix.lom.sequences.challenge.correction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cylelix.lom.R
import com.cylelix.lom.blocksList.BaseBlockList
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.blockUtils.BlockElement
import com.cylelix.lom.data.blockUtils.BlockInterface
import com.cylelix.lom.data.model.impl.Card
import com.cylelix.lom.data.model.impl.CardQuiz
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.SequenceChallenge
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.style
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.sequences.SequenceFragment
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.configuration.StyleManager

/**
 * The correction of a challenge: for each question asked, its question, the learner's answer (right or wrong, or
 * none when the time ran out), the expected answer when it was wrong, and the comment of the question.
 */
class ChallengeCorrectionFragment : SequenceFragment() {

    /**
     * Both lists are empty until configure is called, and a fragment shown without configure lists
     * no questions.
     */
    private var questions: List<Card> = emptyList()
    private var userAnswers: List<BlockInterface> = emptyList()

    private val recyclerView: RecyclerView
        get() = requireView().findViewById(R.id.recyclerView)

    /**
     * @param questions the questions asked, in their order
     * @param userAnswers the answers given, in the order of the questions
     */
    fun configure(questions: List<Card>?, userAnswers: List<BlockInterface>?) {
        // Null lists become empty ones.
        this.questions = questions.orEmpty()
        this.userAnswers = userAnswers.orEmpty()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(styleManager.colorForKey("sequence.cards.background"))
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The adapter receives the items built at this moment; a later configure call does not
        // refresh the list.
        recyclerView.adapter = CorrectionAdapter(correctionItems(), AssetsManager.forTraining(sequence.training), styleManager, trainingLanguage)
    }

    private fun correctionItems(): List<CorrectionItem> {
        // Non-quiz cards are dropped before numbering, so the numbers count only quiz questions:
        // cards quiz, text, quiz give rows 1 and 2.
        return questions.filterIsInstance<CardQuiz>().mapIndexed { index, question ->
            val answers = question.blocksAnswers
            // With no matching uid the question counts as unanswered, for example when the time
            // ran out.
            val userAnswer = userAnswers.firstOrNull { answer -> answers.any { it.uid == answer.getUid() } }
            // Every answer block flagged right is kept, so a question with several right answers
            // shows all of them as expected.
            val rightAnswers = answers.filter { it.isRight }
            // A missing answer gives null blocks and counts as not right.
            CorrectionItem(
                index + 1,
                question.blocksQuestion,
                userAnswer?.let { listOf(it) },
                userAnswer?.isRight ?: false,
                rightAnswers,
                question.blocksComment
            )
        }
    }

    // A correction has no session of its own
    override fun sendSessionBeforeExiting() {}

    override fun configureStyle() {}

    override fun analyticsScreenViewName(): String = "ChallengeCorrection"

    override fun getLayoutResource(): Int = R.layout.fragment_sequence_correction

    /**
     * One question of a correction, in blocks: the question, the learner's answer (null when there is none),
     * whether it is right, the expected answers (shown when the answer is not right) and the comment.
     */
    class CorrectionItem(
        val number: Int,
        val questionBlocks: List<BlockInterface>,
        val userAnswerBlocks: List<BlockInterface>?,
        val isRight: Boolean,
        val rightAnswerBlocks: List<BlockInterface>,
        val commentBlocks: List<BlockInterface>
    )

    /**
     * The style keys of a correction's texts: question, labels, right and wrong answers, comment, and the separator colour.
     */
    class CorrectionStyleKeys(
        val question: String,
        val label: String,
        val rightAnswer: String,
        val wrongAnswer: String,
        val comment: String,
        val separator: String
    ) {
        /**
         * QUIZ_VERSO is the key set CorrectionAdapter uses when none is passed.
         */
        companion object {
            /** The keys of the verso of quiz cards */
            @JvmField
            val QUIZ_VERSO = CorrectionStyleKeys(
                "sequence.quiz.verso.question.text",
                "sequence.quiz.verso.userAnswer.text",
                "sequence.quiz.verso.rightAnswer.text",
                "sequence.quiz.verso.wrongAnswer.text",
                "sequence.quiz.verso.comment.text",
                "sequence.quiz.verso.separator"
            )
        }
    }

    /**
     * Shows the questions of a correction (layout `view_question_correction_item`).
     */
    class CorrectionAdapter @JvmOverloads constructor(
        private val items: List<CorrectionItem>,
        private val assetsManager: AssetsManager,
        private val styleManager: StyleManager,
        private val languageCode: String?,
        private val keys: CorrectionStyleKeys = CorrectionStyleKeys.QUIZ_VERSO
    ) : RecyclerView.Adapter<CorrectionAdapter.ViewHolder>() {

        /**
         * attachToRoot is false because the RecyclerView attaches the row itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.view_question_correction_item, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount(): Int = items.size

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            private val numberTextView: TextView = itemView.findViewById(R.id.correctionNumberTextView)
            private val questionBlockList: BaseBlockList = itemView.findViewById(R.id.correctionQuestionBlockList)
            private val userAnswerLabel: TextView = itemView.findViewById(R.id.correctionUserAnswerLabel)
            private val userAnswerBlockList: BaseBlockList = itemView.findViewById(R.id.correctionUserAnswerBlockList)
            private val rightAnswerLabel: TextView = itemView.findViewById(R.id.correctionRightAnswerLabel)
            private val rightAnswerBlockList: BaseBlockList = itemView.findViewById(R.id.correctionRightAnswerBlockList)
            private val commentSeparator: View = itemView.findViewById(R.id.correctionCommentSeparator)
            private val commentBlockList: BaseBlockList = itemView.findViewById(R.id.correctionCommentBlockList)

            fun bind(item: CorrectionItem) {
                // The same content colour is the row background and is passed to each block list
                // as its background.
                val background = styleManager.colorForKey("sequence.cards.content")
                itemView.setBackgroundColor(background)

                // The number shares the question's style key.
                numberTextView.style(keys.question, styleManager)
                numberTextView.text = "${item.number}."
                questionBlockList.configureWithBlocks(styled(item.questionBlocks, keys.question), background, assetsManager, styleManager, false)

                // A right answer uses the right-answer style; a wrong or missing one uses the
                // wrong-answer style.
                val answerKey = if (item.isRight) keys.rightAnswer else keys.wrongAnswer
                userAnswerLabel.style(keys.label, styleManager)
                userAnswerLabel.text = "AnswerCardViewController.yourAnswer.caption".localized(languageCode)
                addPicto(userAnswerLabel, item.isRight)
                // A missing answer is shown as a localized caption inside a text block, styled as
                // a wrong answer because it counts as not right.
                if (item.userAnswerBlocks == null) {
                    val noAnswer = BlockElement.textBlockElement("AnswerCardViewController.noAnswer.caption".localized(languageCode), answerKey, styleManager)
                    userAnswerBlockList.configureWithBlocks(listOf(noAnswer), background, assetsManager, styleManager, false)
                } else {
                    userAnswerBlockList.configureWithBlocks(styled(item.userAnswerBlocks, answerKey), background, assetsManager, styleManager, false)
                }

                // Hidden when the answer was right or there is no right answer block. Visibility
                // is set in both branches because a recycled holder keeps the state of the row it
                // showed before.
                if (item.isRight || item.rightAnswerBlocks.isEmpty()) {
                    rightAnswerLabel.gone()
                    rightAnswerBlockList.gone()
                } else {
                    rightAnswerLabel.visible()
                    rightAnswerBlockList.visible()
                    rightAnswerLabel.style(keys.label, styleManager)
                    rightAnswerLabel.text = "AnswerCardViewController.expectedAnswer.caption".localized(languageCode)
                    addPicto(rightAnswerLabel, true)
                    rightAnswerBlockList.configureWithBlocks(styled(item.rightAnswerBlocks, keys.rightAnswer), background, assetsManager, styleManager, false)
                }

                // The comment section follows the same visible/gone pairing, for the same
                // recycling reason.
                if (item.commentBlocks.isEmpty()) {
                    commentSeparator.gone()
                    commentBlockList.gone()
                } else {
                    commentSeparator.visible()
                    commentBlockList.visible()
                    commentSeparator.setBackgroundColor(styleManager.colorForKey(keys.separator))
                    commentBlockList.configureWithBlocks(styled(item.commentBlocks, keys.comment), background, assetsManager, styleManager, false)
                }
            }

            /**
             * Each block is rewrapped with the given style key so the block list renders it in
             * that style.
             */
            private fun styled(blocks: List<BlockInterface>, styleKey: String): List<BlockInterface> =
                blocks.map { BlockElement.blockElementFromBlock(it, styleKey, styleManager) }

            private fun addPicto(textView: TextView, right: Boolean) {
                val context = textView.context
                // The picto is half the answer-size dimension on each side. The bounds must be set
                // because setCompoundDrawablesRelative uses the drawable's own bounds.
                val size = context.resources.getDimensionPixelSize(R.dimen.mcq_correction_detail_answer_size) / 2
                val drawable = ContextCompat.getDrawable(context, if (right) R.drawable.ic_correct_checked else R.drawable.ic_incorrect_checked)
                // Tinted with the true or false picto colour of multiple-choice answers.
                DrawableUtils.tintDrawable(drawable, styleManager.colorForKey(if (right) "sequence.multipleChoice.answer.true.picto" else "sequence.multipleChoice.answer.false.picto"))
                drawable?.setBounds(0, 0, size, size)
                // Placed on the end side of the label, after its text.
                textView.setCompoundDrawablesRelative(null, null, drawable, null)
            }
        }
    }

    companion object {

        @JvmStatic
        @JvmOverloads
        fun newInstance(sequence: SequenceChallenge, options: Bundle? = null): ChallengeCorrectionFragment {
            return ChallengeCorrectionFragment().apply {
                // argumentsFor is static and public, so the same bundle can also be built without
                // creating the fragment.
                arguments = argumentsFor(sequence, options)
            }
        }

        /**
         * @return the arguments of a correction fragment of the sequence
         */
        @JvmStatic
        fun argumentsFor(sequence: Sequence, options: Bundle?): Bundle = Bundle().apply {
            // Only the uids are stored; the options bundle is nested under arg_options when it is
            // given.
            putString(ARG_SEQUENCE_UID, sequence.uid)
            putString(ARG_TRAINING_UID, sequence.training.uid)
            options?.let { putBundle("arg_options", it) }
        }
    }
}
