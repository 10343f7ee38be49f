/*
 * Shows the corrections of a multiple choice sequence as a vertical list of questions, separated
 * by inset divider lines. A caller creates the fragment with newInstance and must then call
 * configure with the questions and learner answers before the fragment resumes, because onResume
 * is where the lists reach the adapter. Each resume sets the divider, the linear layout manager
 * and the adapter on the recycler view, then pushes the stored data.
 */
package com.cylelix.lom.sequences.mcq.correction.list

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.R
import com.cylelix.lom.data.model.impl.CardMultipleChoiceQuestion
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.sequences.SequenceFragment
import com.cylelix.lom.sequences.mcq.MultipleChoiceAnswerData

import kotlin.jvm.JvmStatic

class MultipleChoiceCorrectionListFragment : SequenceFragment() {

    companion object {

        /**
         * The sequence uid and its training uid go into the arguments bundle. An extra options
         * bundle is nested under "arg_options" only when one is given.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(sequence: Sequence, arguments: Bundle? = null): MultipleChoiceCorrectionListFragment {
            val bundle = Bundle()
            bundle.putString(ARG_SEQUENCE_UID, sequence.uid)
            bundle.putString(ARG_TRAINING_UID, sequence.training.uid)

            arguments?.let {
                bundle.putBundle("arg_options", arguments)
            }

            val fragment = MultipleChoiceCorrectionListFragment()
            fragment.arguments = bundle

            return fragment
        }

    }

    /**
     * Both lists stay empty until configure runs, so a resume before that shows an empty list.
     */
    private var questions: List<CardMultipleChoiceQuestion> = arrayListOf()
    private var userAnswers: List<MultipleChoiceAnswerData> = arrayListOf()

    // The view id comes from the application's R class
    @BindView(com.cylelix.tom5.acquadiparma.R.id.recyclerView)
    lateinit var recyclerView : RecyclerView

    val adapter : MultipleChoiceCorrectionListAdapter = MultipleChoiceCorrectionListAdapter()

    override fun configureStyle() {
        LogUtils.e("configurestyle")
    }

    override fun onResume() {
        super.onResume()

        // The separator is a solid square of the separator height, inset on the left and right by
        // the horizontal padding. With a height of 1px and a padding of 16px, the line is 1px
        // thick and stops 16px short of each edge. DividerItemDecoration takes the drawable's
        // intrinsic height as the thickness.
        val height = resources.getDimensionPixelSize(R.dimen.mcq_correction_separator_height)
        val padding = resources.getDimensionPixelSize(R.dimen.mcq_correction_separator_horizontal_padding)

        val drawable = GradientDrawable()
        drawable.setColor(styleManager.colorForKey("sequence.multipleChoice.correction.separator"))
        drawable.setSize(height, height)

        val paddingDrawable = InsetDrawable(drawable, padding, 0, padding, 0)
        val divider = DividerItemDecoration(context, LinearLayoutManager.VERTICAL)
        divider.setDrawable(paddingDrawable)

        recyclerView.addItemDecoration(divider)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        adapter.setData(questions, userAnswers)
    }

    override fun getLayoutResource() : Int = R.layout.fragment_sequence_multiple_choice_correction_list

    /**
     * Only stores the references; the adapter receives them at the next onResume.
     */
    fun configure(questions: List<CardMultipleChoiceQuestion>, userAnswers: List<MultipleChoiceAnswerData>) {
        this.questions = questions
        this.userAnswers = userAnswers
    }
}
