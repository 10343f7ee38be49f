package com.cylelix.lom.catalog

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of the catalog home: section headers and training lists take the whole width, the training
 * categories are laid in a grid with the same spacing between cells as along the edges.
 * On tablets the outer margins are doubled.
 */
class CatalogHomeSpacingItemDecorator(
    private val tablet: Boolean,
    private val spacing: Int,
    private val adapter: CatalogAdapter,
    private val gridLayoutManager: GridLayoutManager
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view with no adapter position (for example while the data changes) gets no offsets.
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0)
            return
        }

        val outerSpacing = if (tablet) 2 * spacing else spacing

        when (adapter.getItemViewType(position)) {
            CatalogAdapter.VIEW_TYPE_HEADER -> {
                // headers are aligned on the cells, a bit more space above a new section
                outRect.set(outerSpacing, if (position == 0) spacing else 2 * spacing, outerSpacing, 0)
            }
            CatalogAdapter.VIEW_TYPE_TRAININGS -> {
                // the list scrolls horizontally: it starts at the margin and goes up to the edge
                outRect.set(outerSpacing, 0, 0, spacing)
            }
            CatalogAdapter.VIEW_TYPE_CATEGORY -> {
                val spanCount = gridLayoutManager.spanCount
                val lookup = gridLayoutManager.spanSizeLookup
                val spanSize = lookup.getSpanSize(position).coerceAtLeast(1)
                val spanIndex = lookup.getSpanIndex(position, spanCount)
                val columns = (spanCount / spanSize).coerceAtLeast(1)
                // Column within the row, e.g. spanIndex 2 with spanSize 2 is column 1.
                val column = spanIndex / spanSize

                // the offsets are shared evenly so that every cell keeps the same width:
                // outer spacing along the edges, spacing between two cells
                val perCell = (2 * outerSpacing + (columns - 1) * spacing) / columns
                outRect.left = outerSpacing + column * (spacing - perCell)
                outRect.right = perCell - outRect.left
                outRect.top = 0
                outRect.bottom = spacing
            }
            else -> outRect.set(0, 0, 0, 0)
        }
    }
}
