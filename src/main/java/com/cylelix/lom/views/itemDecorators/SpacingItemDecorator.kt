package com.cylelix.lom.views.itemDecorators

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Even spacing between the cells of a grid: [spacing] pixels between columns and, with
 * [includeVerticalSpacing], between rows; [includeEdge] also puts it around the grid.
 * The columns are those of the grid layout manager ([spanCount] when the list has another manager).
 */
class SpacingItemDecorator(
    private val spacing: Int,
    private val spanCount: Int,
    private val includeEdge: Boolean,
    private val includeVerticalSpacing: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // No adapter position (item being removed): the offsets stay at zero.
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val layoutManager = parent.layoutManager
        val columns: Int
        val column: Int
        val firstRow: Boolean
        if (layoutManager is GridLayoutManager) {
            columns = layoutManager.spanCount
            val params = view.layoutParams as GridLayoutManager.LayoutParams
            // spanIndex is -1 until the view has been laid out. In that case the span lookup
            // computes the column.
            column = if (params.spanIndex >= 0) params.spanIndex else layoutManager.spanSizeLookup.getSpanIndex(position, columns)
            firstRow = layoutManager.spanSizeLookup.getSpanGroupIndex(position, columns) == 0
        } else {
            // At least one column, so the divisions below never divide by zero.
            columns = maxOf(spanCount, 1)
            column = position % columns
            firstRow = position < columns
        }

        if (includeEdge) {
            // Each gap is split across the two cells so that every cell keeps the same width. With
            // spacing 30 and 3 columns: column 0 gets 30/10, column 1 gets 20/20, column 2 gets
            // 10/30 (left/right). Every gap and both edges are then 30.
            outRect.left = spacing - column * spacing / columns
            outRect.right = (column + 1) * spacing / columns
            if (includeVerticalSpacing) {
                outRect.top = if (firstRow) spacing else 0
                outRect.bottom = spacing
            }
        } else {
            // With spacing 30 and 3 columns: column 0 gets 0/20, column 1 gets 10/10, column 2
            // gets 20/0. The two inner gaps are 30 and the outer edges are 0.
            outRect.left = column * spacing / columns
            outRect.right = spacing - (column + 1) * spacing / columns
            if (includeVerticalSpacing) {
                // The gap between rows comes from the top of every row after the first. There is
                // no bottom offset, so the grid ends flush.
                outRect.top = if (firstRow) 0 else spacing
            }
        }
    }
}
