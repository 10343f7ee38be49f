/*
 * Draws a thin colored line above each section header in a RecyclerView, except the header at
 * adapter position 0. getItemOffsets pushes each such header down by HEIGHT pixels. onDraw runs
 * before the children are drawn and fills that gap with the divider, using the horizontal bounds
 * it stores in left and right. Both methods share isEligibleToDecoration to pick the same headers.
 */
package com.cylelix.lom.apps

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cylelix.lom.utils.configuration.StyleManager

class SectionDecorator: RecyclerView.ItemDecoration(){

    companion object {
        /**
         * Divider thickness in pixels, and also the top offset added to each eligible header.
         */
        private const val HEIGHT = 2
    }

    var left = 0
    var right = 0
    /**
     * The color is read once from the style key when the decorator is constructed.
     */
    private val divider = ColorDrawable(StyleManager.sharedInstance().colorForKey("apps.separator"))

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The bounds are recomputed on every draw, so values assigned from outside are
        // overwritten.
        left = parent.left + parent.paddingLeft
        right = parent.right - parent.paddingRight

        repeat(parent.childCount - 1){
            val child = parent.getChildAt(it)
            val view = parent.getChildViewHolder(child)

            if (isEligibleToDecoration(view)) {
                drawDecoration(child, canvas)
            }
        }
    }

    private fun drawDecoration(child: View, canvas: Canvas) {
        // The line fills the HEIGHT pixels reserved above the child, so child.top 100 gives bounds
        // 98 to 100.
        val top = child.top - HEIGHT

        divider.setBounds(left, top, right, top + HEIGHT)
        divider.draw(canvas)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val viewHolder = parent.getChildViewHolder(view)

        if(isEligibleToDecoration(viewHolder)){
            outRect.top += HEIGHT
        }
    }

    private fun isEligibleToDecoration(holder: RecyclerView.ViewHolder): Boolean{
        // Position 0 is excluded so the first header gets no line and no offset.
        return holder is AppsAdapter.SectionHeaderViewHolder && holder.adapterPosition != 0
    }

}
