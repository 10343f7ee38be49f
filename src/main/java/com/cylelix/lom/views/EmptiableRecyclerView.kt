/*
 * Lets a RecyclerView trade places with a separate empty view. Whenever its adapter reports a data
 * change, the list is hidden and the empty view is shown if the adapter has zero items, and the
 * reverse otherwise. setAdapter moves one shared observer from the old adapter to the new one and
 * syncs visibility at once.
 */
package com.cylelix.lom.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.visible

class EmptiableRecyclerView : androidx.recyclerview.widget.RecyclerView {

    private var emptyView: View? = null

    private val emptyObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            super.onItemRangeChanged(positionStart, itemCount)
            updateVisibility()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            super.onItemRangeChanged(positionStart, itemCount, payload)
            updateVisibility()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            updateVisibility()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount)
            updateVisibility()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            super.onItemRangeRemoved(positionStart, itemCount)
            updateVisibility()
        }

        override fun onChanged() {
            updateVisibility()
        }

        private fun updateVisibility() {
            // With no adapter the comparison is null == 0, which is false, so the list is shown
            // and the empty view is hidden. The bare gone() and visible() calls act on this
            // RecyclerView itself.
            if (adapter?.itemCount == 0) {
                emptyView?.visible()
                gone()
            } else {
                emptyView?.gone()
                visible()
            }
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        // Unregistering before super replaces the adapter stops the old adapter from still
        // toggling visibility.
        this.adapter?.unregisterAdapterDataObserver(emptyObserver)
        super.setAdapter(adapter)

        adapter?.registerAdapterDataObserver(emptyObserver)
        emptyObserver.onChanged()
    }

    fun setEmptyView(emptyView: View?) {
        // Visibility is not recomputed here. A newly set view only takes its state at the next
        // adapter change or setAdapter call.
        this.emptyView = emptyView
    }

}
