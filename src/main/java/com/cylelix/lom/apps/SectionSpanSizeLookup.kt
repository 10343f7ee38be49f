package com.cylelix.lom.apps

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Span sizes of a grid made of sections: a section header takes the whole width, the other items one column.
 */
class SectionSpanSizeLookup(private val recyclerView: RecyclerView) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        // Having no adapter yet, or an out-of-range position, gives one column instead of failing.
        val adapter = recyclerView.adapter ?: return 1
        if (position < 0 || position >= adapter.itemCount) {
            return 1
        }
        // A header spans the grid's column count. If the layout manager is not a
        // GridLayoutManager, it takes one column.
        return if (adapter.getItemViewType(position) == AppsAdapter.TYPE_HEADER) {
            (recyclerView.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        } else {
            1
        }
    }
}
