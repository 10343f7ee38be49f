/*
 * Shows the correction of a finished quiz as a vertical list, reusing the adapter, item type,
 * style-key holder and argument bundle of the challenge correction screen. A caller hands over the
 * quiz manager through configureWithQuizManager. When the view is created, each answered question
 * the manager holds becomes one numbered correction item. The question and the comment each become
 * up to two blocks, an image and then a text, and each answer becomes a single text block. Without
 * a quiz manager the list is empty, and the screen sends no session and applies no extra style of
 * its own.
 */
package com.cylelix.lom.sequences.quiz.correction

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.blockUtils.BlockElement
import com.cylelix.lom.data.blockUtils.BlockInterface
import com.cylelix.lom.data.model.impl.SequenceQuiz
import com.cylelix.lom.data.quizManager.QuizManager
import com.cylelix.lom.data.types.BlockType
import com.cylelix.lom.sequences.SequenceFragment
import com.cylelix.lom.sequences.challenge.correction.ChallengeCorrectionFragment

/**
 * The correction of a quiz game: for each question answered, its image and text, the learner's answer (right or
 * wrong, or none when the time ran out), the right answer when it was wrong, and the comment of the question
 * (image and text).
 */
class QuizCorrectionFragment : SequenceFragment() {

    private var quizManager: QuizManager? = null

    private val recyclerView: RecyclerView
        get() = requireView().findViewById(R.id.recyclerView)

    /**
     * Must be called before the view is created, since onViewCreated reads the manager once to
     * build the items; a later call does not rebuild the list.
     */
    fun configureWithQuizManager(quizManager: QuizManager) {
        this.quizManager = quizManager
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(styleManager.colorForKey("sequence.cards.background"))
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = ChallengeCorrectionFragment.CorrectionAdapter(
            correctionItems(),
            AssetsManager.forTraining(sequence.training),
            styleManager,
            trainingLanguage,
            STYLE_KEYS
        )
    }

    /**
     * A null manager yields an empty list rather than an error, so the screen then shows no rows.
     */
    private fun correctionItems(): List<ChallengeCorrectionFragment.CorrectionItem> {
        val answeredQuestions = quizManager?.answeredQuestions ?: return emptyList()
        // Items are numbered from 1 in the manager's order, so the third answered question gets
        // number 3. A null answer, for example when time ran out, stays null instead of becoming
        // an empty list, while a missing right answer becomes an empty list.
        return answeredQuestions.mapIndexed { index, answered ->
            val question = answered.question
            ChallengeCorrectionFragment.CorrectionItem(
                index + 1,
                imageAndText(question.image, question.question),
                answered.answer?.let { listOf(textBlock(it.caption)) },
                answered.isRight,
                question.rightAnswer?.let { listOf(textBlock(it.caption)) } ?: emptyList(),
                imageAndText(question.commentImage, question.comment)
            )
        }
    }

    /**
     * The image block is added first so it sits above the text. A null or empty image name or text
     * is skipped, so a question with neither gives an empty list.
     */
    private fun imageAndText(image: String?, text: String?): List<BlockInterface> {
        val blocks = mutableListOf<BlockInterface>()
        if (!TextUtils.isEmpty(image)) {
            blocks.add(BlockElement.blockElementFromMap(mapOf("type" to BlockType.IMAGE.value, "image" to image), null, styleManager))
        }
        if (!TextUtils.isEmpty(text)) {
            blocks.add(textBlock(text))
        }
        return blocks
    }

    /**
     * A null text becomes an empty string, so a text block is produced in every case.
     */
    private fun textBlock(text: String?): BlockInterface = BlockElement.textBlockElement(text.orEmpty(), styleManager)

    // A correction has no session of its own
    override fun sendSessionBeforeExiting() {}

    override fun configureStyle() {}

    override fun analyticsScreenViewName(): String = "QuizCorrection"

    override fun getLayoutResource(): Int = R.layout.fragment_sequence_correction

    companion object {

        /**
         * The first two entries share the question text key, so those two roles of the shared
         * correction adapter get the same style.
         */
        private val STYLE_KEYS = ChallengeCorrectionFragment.CorrectionStyleKeys(
            "sequence.quizGame.correction.question.text",
            "sequence.quizGame.correction.question.text",
            "sequence.quizGame.correction.userAnswerRight.text",
            "sequence.quizGame.correction.userAnswerWrong.text",
            "sequence.quizGame.correction.comment.text",
            "sequence.quiz.verso.separator"
        )

        @JvmStatic
        @JvmOverloads
        fun newInstance(sequence: SequenceQuiz, options: Bundle? = null): QuizCorrectionFragment {
            // The arguments hold only the sequence and the optional options bundle; the quiz
            // manager is not among them and must be set separately with configureWithQuizManager.
            return QuizCorrectionFragment().apply {
                arguments = ChallengeCorrectionFragment.argumentsFor(sequence, options)
            }
        }
    }
}
