/*
 * Reserves and paints the gaps between the items of a RecyclerView list. Both getItemOffsets and
 * onDraw ask the same helpers for the orientation, the thickness and whether a position has a
 * divider before or after it, so the painted drawable lands in the space that was reserved.
 * Offsets are computed per child during layout. onDraw then walks the attached children and places
 * the drawable just outside each child's margins, shifted by the child's translation. With no
 * drawable, space is reserved but nothing is painted.
 */
package com.cylelix.lom.views.itemDecorators

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Space, or a divider drawable, between the items of a linear list (vertical or horizontal, as its
 * layout manager). The divider's thickness is its intrinsic height (width for horizontal lists);
 * [dividerPadding] insets it on both sides. [showFirstDivider] adds one before the first item,
 * [showLastDivider] one after the last. With [onlyForViewType], only the items of [viewType] get one.
 */
class DividerItemDecorator @JvmOverloads constructor(
    context: Context?,
    private val divider: Drawable?,
    private val dividerPadding: Int,
    private val showFirstDivider: Boolean,
    private val showLastDivider: Boolean,
    private val onlyForViewType: Boolean = false,
    private val viewType: Int = 0
) : RecyclerView.ItemDecoration() {

    /**
     * Used as the thickness only when divider is null. The secondary constructor sets it after
     * delegating, so it stays 0 for the drawable constructor.
     */
    private var spacing: Int = 0

    /** Space only, [spacing] pixels between items */
    constructor(context: Context?, spacing: Int, showFirstDivider: Boolean, showLastDivider: Boolean) :
            this(context, null, 0, showFirstDivider, showLastDivider) {
        this.spacing = spacing
    }

    /**
     * A null or non-linear layout manager counts as vertical. GridLayoutManager extends
     * LinearLayoutManager, so its orientation is read too.
     */
    private fun isVertical(parent: RecyclerView): Boolean {
        val layoutManager = parent.layoutManager
        return layoutManager !is LinearLayoutManager || layoutManager.orientation == RecyclerView.VERTICAL
    }

    /**
     * Without a drawable the thickness is the spacing. With one, it is the intrinsic height
     * (vertical) or width (horizontal), floored at 1 px, since a drawable with no intrinsic size
     * reports -1.
     */
    private fun thickness(vertical: Boolean): Int {
        if (divider == null) {
            return spacing
        }
        val size = if (vertical) divider.intrinsicHeight else divider.intrinsicWidth
        return if (size > 0) size else 1
    }

    /**
     * NO_POSITION, as for a child being removed, never gets a divider. With onlyForViewType and no
     * adapter, null == viewType is false, so nothing is decorated.
     */
    private fun isDecorated(parent: RecyclerView, position: Int): Boolean {
        if (position == RecyclerView.NO_POSITION) {
            return false
        }
        return !onlyForViewType || parent.adapter?.getItemViewType(position) == viewType
    }

    /**
     * Every decorated item except the last gets a trailing divider, and the last gets one only
     * with showLastDivider. For example, with 5 items, positions 0 to 3 always get one and
     * position 4 only with the flag. With no adapter, itemCount is 0 and only showLastDivider adds
     * one.
     */
    private fun hasDividerAfter(parent: RecyclerView, position: Int): Boolean {
        val itemCount = parent.adapter?.itemCount ?: 0
        return isDecorated(parent, position) && (position < itemCount - 1 || showLastDivider)
    }

    /**
     * Only position 0 can have a leading divider, so at most one is drawn for the whole list.
     */
    private fun hasDividerBefore(parent: RecyclerView, position: Int): Boolean =
        position == 0 && showFirstDivider && isDecorated(parent, position)

    /**
     * Space goes only along the scroll axis. For example, a middle item of a vertical list with
     * thickness 2 gets (0, 0, 0, 2).
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val vertical = isVertical(parent)
        val size = thickness(vertical)
        val before = if (hasDividerBefore(parent, position)) size else 0
        val after = if (hasDividerAfter(parent, position)) size else 0
        if (vertical) {
            outRect.set(0, before, 0, after)
        } else {
            outRect.set(before, 0, after, 0)
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Spacing-only mode: the offsets alone make the gaps.
        val divider = divider ?: return
        val vertical = isVertical(parent)
        val size = thickness(vertical)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            val params = child.layoutParams as RecyclerView.LayoutParams
            if (vertical) {
                // Vertical dividers span the list's width minus its padding and dividerPadding on
                // each side.
                val left = parent.paddingLeft + dividerPadding
                val right = parent.width - parent.paddingRight - dividerPadding
                if (hasDividerBefore(parent, position)) {
                    // The leading divider ends where the child's top margin starts, filling the
                    // space reserved above position 0.
                    val bottom = child.top - params.topMargin + child.translationY.toInt()
                    divider.setBounds(left, bottom - size, right, bottom)
                    divider.draw(canvas)
                }
                if (hasDividerAfter(parent, position)) {
                    // translationY keeps the divider attached to the child while it animates.
                    val top = child.bottom + params.bottomMargin + child.translationY.toInt()
                    divider.setBounds(left, top, right, top + size)
                    divider.draw(canvas)
                }
            } else {
                // In horizontal lists the same layout is applied on the other axis: full height
                // minus padding, with dividers left and right of the child's margins.
                val top = parent.paddingTop + dividerPadding
                val bottom = parent.height - parent.paddingBottom - dividerPadding
                if (hasDividerBefore(parent, position)) {
                    val right = child.left - params.leftMargin + child.translationX.toInt()
                    divider.setBounds(right - size, top, right, bottom)
                    divider.draw(canvas)
                }
                if (hasDividerAfter(parent, position)) {
                    val left = child.right + params.rightMargin + child.translationX.toInt()
                    divider.setBounds(left, top, left + size, bottom)
                    divider.draw(canvas)
                }
            }
        }
    }
}
