/*
 * Feeds a RecyclerView with multiple-choice answers, one CardMcqAnswerView per answer. setData
 * swaps in a copy of the answer list and refreshes every row. onCreateViewHolder builds a bare
 * card, and onBindViewHolder gives it the answer at that position plus the shared asset and style
 * managers.
 */
package com.cylelix.lom.cards.mcq

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cylelix.lom.comments.CommentsAdapter
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.model.impl.SequenceMultipleChoiceAnswer
import com.cylelix.lom.utils.configuration.StyleManager

class CardMcqAnswerAdapter(val assetsManager: AssetsManager, val styleManager: StyleManager) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var data: MutableList<SequenceMultipleChoiceAnswer> = mutableListOf()

    class AnswerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * The cast holds because onCreateViewHolder builds every row's itemView as a
     * CardMcqAnswerView.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val answer = data[position]
        (holder.itemView as CardMcqAnswerView).configure(answer, assetsManager, styleManager)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val view = CardMcqAnswerView(context)
        val viewHolder = CommentsAdapter.CommentViewHolder(view)
        // Both dimensions match the parent, so each card takes the full size of the list.
        val params = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.layoutParams = params
        return viewHolder
    }

    override fun getItemCount(): Int = data.size

    /**
     * toMutableList copies the caller's list, so later edits to that list leave the adapter
     * unchanged until setData is called again.
     */
    fun setData(answers: ArrayList<SequenceMultipleChoiceAnswer>) {
        data.clear()
        data = answers.toMutableList()
        notifyDataSetChanged()
    }
}
