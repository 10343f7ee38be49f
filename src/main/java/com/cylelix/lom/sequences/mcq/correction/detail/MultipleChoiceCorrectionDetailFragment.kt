/*
 * Shows the correction of one multiple choice question: the question's blocks at the top, then one
 * row per answer in a RecyclerView. A caller must call configure before the view is created,
 * because onViewCreated reads the stored question and lists once and hands them to AnswersAdapter.
 * For each answer, the adapter looks up the learner's reply by answer uid and passes it to
 * MultipleChoiceCorrectionDetailItemView.bind, along with the shared AssetsManager and
 * StyleManager. newInstance stores only the sequence and training uids (and options) in the
 * arguments; the configured data lives in fields only.
 */
package com.cylelix.lom.sequences.mcq.correction.detail

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.cylelix.lom.R
import com.cylelix.lom.blocksList.BaseBlockList
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.blockUtils.BlockElement
import com.cylelix.lom.data.model.impl.CardMultipleChoiceQuestion
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.SequenceMultipleChoiceAnswer
import com.cylelix.lom.sequences.SequenceFragment
import com.cylelix.lom.sequences.mcq.MultipleChoiceAnswerData
import com.cylelix.lom.utils.configuration.StyleManager

/**
 * The correction of one multiple choice question: the question, then for each of its answers the answer's blocks,
 * what the learner said (true / false) and what was expected.
 */
class MultipleChoiceCorrectionDetailFragment : SequenceFragment() {

    // region Views
    @BindView(R.id.questionBlockList)
    lateinit var questionBlockList: BaseBlockList

    // The view id comes from the application's R class
    @BindView(com.cylelix.tom5.acquadiparma.R.id.recyclerView)
    lateinit var recyclerView: RecyclerView
    // endregion

    private var question: CardMultipleChoiceQuestion? = null
    private var answers: List<SequenceMultipleChoiceAnswer> = emptyList()
    private var userAnswers: List<MultipleChoiceAnswerData> = emptyList()

    fun configure(question: CardMultipleChoiceQuestion, answers: List<SequenceMultipleChoiceAnswer>, userAnswers: List<MultipleChoiceAnswerData>) {
        this.question = question
        // Rows follow the answers' position and not the input order: positions 3, 1, 2 give rows
        // 1, 2, 3. sortedBy is stable, so answers with equal positions keep their input order.
        this.answers = answers.sortedBy { it.position }
        // Replies to other questions are dropped here, so the adapter can match on answerID alone.
        this.userAnswers = userAnswers.filter { it.questionID == question.uid }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // One AssetsManager for the sequence's training is shared by the question blocks and every
        // answer row.
        val assetsManager = AssetsManager.forTraining(sequence.training)
        view.setBackgroundColor(styleManager.colorForKey("sequence.multipleChoice.correction.detail.background"))

        val questionBackground = styleManager.colorForKey("sequence.multipleChoice.correction.detail.question.background")
        questionBlockList.setBackgroundColor(questionBackground)
        // With no configured question, the block list keeps its background but gets no blocks.
        question?.let { question ->
            val blocks = question.blocksQuestion.map {
                BlockElement.blockElementFromBlock(it, "sequence.multipleChoice.correction.detail.question.text", styleManager)
            }
            questionBlockList.configureWithBlocks(blocks, questionBackground, assetsManager, styleManager, false)
        }

        recyclerView.layoutManager = LinearLayoutManager(context)
        // The adapter receives the lists as they are now, so a later configure call does not
        // change the rows already shown.
        recyclerView.adapter = AnswersAdapter(answers, userAnswers, assetsManager, styleManager)
    }

    // A correction has no session of its own
    override fun sendSessionBeforeExiting() {}

    override fun configureStyle() {}

    override fun analyticsScreenViewName(): String = "SequenceMultipleChoiceCorrectionDetail"

    override fun getLayoutResource(): Int = R.layout.fragment_sequence_multiple_choice_correction_detail

    /**
     * One [MultipleChoiceCorrectionDetailItemView] per answer of the question.
     */
    private class AnswersAdapter(
        private val answers: List<SequenceMultipleChoiceAnswer>,
        private val userAnswers: List<MultipleChoiceAnswerData>,
        private val assetsManager: AssetsManager,
        private val styleManager: StyleManager
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = MultipleChoiceCorrectionDetailItemView(parent.context)
            // Full width and wrapped height, with the same horizontal margin on both sides and the
            // same vertical margin above and below. For example, a horizontal dimension of 16 px
            // and a vertical one of 8 px give margins 16, 8, 16, 8.
            val layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            val margin = parent.resources.getDimensionPixelSize(R.dimen.mcq_correction_item_horizontal_padding)
            val verticalMargin = parent.resources.getDimensionPixelSize(R.dimen.mcq_correction_item_vertical_padding)
            layoutParams.setMargins(margin, verticalMargin, margin, verticalMargin)
            view.layoutParams = layoutParams
            // The item view carries all the row's state, so a plain anonymous ViewHolder is
            // enough; onBindViewHolder casts itemView back.
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val answer = answers[position]
            // The first reply with a matching answerID is used. With no match, the row is shown as
            // if the learner had answered false.
            val userAnswer = userAnswers.firstOrNull { it.answerID == answer.uid }?.userAnswer ?: false
            (holder.itemView as MultipleChoiceCorrectionDetailItemView).bind(answer, userAnswer, assetsManager, styleManager)
        }

        override fun getItemCount(): Int = answers.size
    }

    // region Companion
    companion object {

        @JvmStatic
        @JvmOverloads
        fun newInstance(sequence: Sequence, options: Bundle? = null): MultipleChoiceCorrectionDetailFragment {
            val bundle = Bundle().apply {
                putString(ARG_SEQUENCE_UID, sequence.uid)
                putString(ARG_TRAINING_UID, sequence.training.uid)
                // Options are stored only when given, under a literal key.
                options?.let { putBundle("arg_options", it) }
            }
            return MultipleChoiceCorrectionDetailFragment().apply {
                arguments = bundle
            }
        }
    }
    // endregion
}
