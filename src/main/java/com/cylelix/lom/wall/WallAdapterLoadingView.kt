/*
 * Loading row for the wall list. It inflates its layout, styles the title with the localized
 * loading text, tints the progress bar from the shared StyleManager, and widens itself to the full
 * RecyclerView width once attached.
 */
package com.cylelix.lom.wall

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cylelix.lom.R
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.style
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.configuration.StyleManager

class WallAdapterLoadingView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.view_wall_adapter_loading, this)
        // Runs after inflate so findViewById can reach the inflated children.
        configureStyle()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The cast requires the parent to be a RecyclerView; reassigning the params makes the
        // width change take effect.
        val layoutParams = layoutParams as RecyclerView.LayoutParams
        layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT
        this.layoutParams = layoutParams
    }

    private fun configureStyle() {
        val titleView = findViewById<TextView>(R.id.titleView)
        titleView.style("wall.loadMore.text")
        titleView.text = "globals.loading".localized()
        val progressView = findViewById<ProgressBar>(R.id.progressView)
        DrawableUtils.tintProgressBar(progressView, StyleManager.sharedInstance().colorForKey("wall.loadMore.progress"))
    }
}
