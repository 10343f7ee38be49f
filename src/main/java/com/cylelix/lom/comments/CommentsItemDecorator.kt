package com.cylelix.lom.comments

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Dividers of a list of comments, with the replies indented by [subCommentOffset]:
 * - comments of a communication ([communicationComments]): the replies summary of a comment is indented and
 *   stays with its comment (no divider between them);
 * - thread of a comment: the comment comes first, its replies below it are indented.
 * A divider's thickness is its intrinsic height; [dividerPadding] insets it on both sides (from the offset for
 * the indented items). [showFirstDivider] adds one before the first item, [showLastDivider] one after the last.
 */
class CommentsItemDecorator(
    context: Context?,
    private val divider: Drawable,
    private val dividerPadding: Int,
    private val showFirstDivider: Boolean,
    private val showLastDivider: Boolean,
    private val communicationComments: Boolean,
    private val subCommentOffset: Int
) : RecyclerView.ItemDecoration() {

    private fun viewType(parent: RecyclerView, position: Int): Int? {
        val adapter = parent.adapter ?: return null
        if (position == RecyclerView.NO_POSITION || position >= adapter.itemCount) {
            return null
        }
        return adapter.getItemViewType(position)
    }

    /** @return true when the item is shown as an answer (indented) */
    private fun isIndented(parent: RecyclerView, position: Int): Boolean {
        val type = viewType(parent, position) ?: return false
        return if (communicationComments) {
            type == CommentsAdapter.TYPE_REPLIES_SUMMARY
        } else {
            position > 0 && type == CommentsAdapter.TYPE_COMMENT
        }
    }

    private fun thickness(): Int {
        val size = divider.intrinsicHeight
        return if (size > 0) size else 1
    }

    private fun hasDividerAfter(parent: RecyclerView, position: Int): Boolean {
        val itemCount = parent.adapter?.itemCount ?: 0
        if (position == RecyclerView.NO_POSITION) {
            return false
        }
        if (position >= itemCount - 1) {
            return showLastDivider
        }
        // a comment and its replies summary go together
        return !(communicationComments && viewType(parent, position + 1) == CommentsAdapter.TYPE_REPLIES_SUMMARY)
    }

    private fun hasDividerBefore(position: Int): Boolean = position == 0 && showFirstDivider

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val size = thickness()
        val left = if (isIndented(parent, position)) subCommentOffset else 0
        val top = if (hasDividerBefore(position)) size else 0
        val bottom = if (hasDividerAfter(parent, position)) size else 0
        outRect.set(left, top, 0, bottom)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val size = thickness()
        val right = parent.width - parent.paddingRight - dividerPadding
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) {
                continue
            }
            val params = child.layoutParams as RecyclerView.LayoutParams
            if (hasDividerBefore(position)) {
                val left = parent.paddingLeft + dividerPadding
                val bottom = child.top - params.topMargin + child.translationY.toInt()
                divider.setBounds(left, bottom - size, right, bottom)
                divider.draw(canvas)
            }
            if (hasDividerAfter(parent, position)) {
                // between two answers the divider starts at the offset; it is full width at the end of a thread
                val indented = isIndented(parent, position) && isIndented(parent, position + 1)
                val left = parent.paddingLeft + dividerPadding + if (indented) subCommentOffset else 0
                val top = child.bottom + params.bottomMargin + child.translationY.toInt()
                divider.setBounds(left, top, right, top + size)
                divider.draw(canvas)
            }
        }
    }
}
