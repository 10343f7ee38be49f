/*
 * Feeds the correction list with one row per multiple choice question, together with the learner
 * answers whose questionID matches that question's uid. setData replaces both lists and redraws
 * every row. onCreateViewHolder builds a full-width row view, and onBindViewHolder fills that view
 * and sets its click. A click opens the detail fragment for the question through a posted
 * navigation event.
 */
package com.cylelix.lom.sequences.mcq.correction.list

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cylelix.lom.data.model.impl.CardMultipleChoiceQuestion
import com.cylelix.lom.data.model.impl.SequenceMultipleChoice
import com.cylelix.lom.events.NavigationEvent
import com.cylelix.lom.extensions.onClick
import com.cylelix.lom.extensions.postEvent
import com.cylelix.lom.sequences.mcq.MultipleChoiceAnswerData
import com.cylelix.lom.sequences.mcq.correction.detail.MultipleChoiceCorrectionDetailFragment

class MultipleChoiceCorrectionListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val questions: MutableList<CardMultipleChoiceQuestion> = arrayListOf()
    private val answers: MutableList<MultipleChoiceAnswerData> = arrayListOf()

    /**
     * Copies the given lists into the adapter's own lists, so later changes to the caller's lists
     * are not seen until setData is called again.
     */
    fun setData(questions: List<CardMultipleChoiceQuestion>, answers: List<MultipleChoiceAnswerData>) {
        this.questions.clear()
        this.answers.clear()
        this.questions.addAll(questions)
        this.answers.addAll(answers)

        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val question = questions[position]
        // Answers are matched by id on every bind. When nothing matches, the row still binds, with
        // an empty list.
        val answers = this.answers.filter { it.questionID == question.uid }.toMutableList()

        (holder.itemView as MultipleChoiceCorrectionListItemView).bind(position, question, answers)
        (holder as QuestionViewHolder).configure(question, answers)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = MultipleChoiceCorrectionListItemView(parent.context)
        val holder = QuestionViewHolder(view)
        view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)

        return holder
    }

    override fun getItemCount(): Int = questions.size

    /**
     * The click handler captures the question and answers from that configure call. It casts the
     * question's sequence to SequenceMultipleChoice, then hands the question, its full answer list
     * and the learner answers to the detail fragment before posting it.
     */
    class QuestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun configure(question: CardMultipleChoiceQuestion, userAnswers: List<MultipleChoiceAnswerData>) {
            itemView.onClick {
                val sequence = question.sequence
                val sequenceFragment = MultipleChoiceCorrectionDetailFragment.newInstance(sequence as SequenceMultipleChoice)
                sequenceFragment.configure(question, question.answers.list(), userAnswers)
                postEvent(NavigationEvent.addNavigationEvent(sequenceFragment))
            }
        }
    }
}
