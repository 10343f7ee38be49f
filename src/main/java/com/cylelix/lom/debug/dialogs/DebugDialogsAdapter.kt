/*
 * Feeds the RecyclerView of the debug dialog gallery. setData replaces the held entries and
 * redraws the grid. Each item view is inflated and styled once, when its holder is made. Binding
 * then sets the caption and click listener of the entry at that position.
 */
package com.cylelix.lom.debug.dialogs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cylelix.lom.R
import com.cylelix.lom.utils.configuration.StyleManager

/**
 * The grid of the debug gallery of dialogs: one button per dialog.
 */
class DebugDialogsAdapter : RecyclerView.Adapter<DebugDialogsAdapter.DebugDialogViewHolder>() {

    private val items: MutableList<DebugDialogsData> = ArrayList()

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * show until setData is called again.
     */
    fun setData(items: List<DebugDialogsData>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DebugDialogViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_debug_dialogs_item, parent, false)
        return DebugDialogViewHolder(view)
    }

    override fun onBindViewHolder(holder: DebugDialogViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    class DebugDialogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val titleTextView: TextView = itemView.findViewById(R.id.debugDialogTitle)

        /**
         * Colors and text style are applied once per holder rather than on each bind, because they
         * do not depend on the entry.
         */
        init {
            val styleManager = StyleManager.sharedInstance()
            itemView.setBackgroundColor(styleManager.colorForKey("apps.background"))
            styleManager.configureTextView(titleTextView, "apps.items.text")
        }

        fun bind(data: DebugDialogsData) {
            titleTextView.text = data.title
            itemView.setOnClickListener(data.onClickListener)
        }
    }
}
