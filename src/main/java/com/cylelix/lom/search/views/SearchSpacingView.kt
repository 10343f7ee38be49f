/*
 * Thin separator that fills the space between search rows.
 */
package com.cylelix.lom.search.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.cylelix.lom.R
import com.cylelix.lom.utils.configuration.StyleManager

internal class SearchSpacingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private val styleManager: StyleManager = StyleManager.sharedInstance()

    init {
        // Uses the same color key as the item separators, and the minimum height comes from the
        // search spacer dimension.
        setBackgroundColor(styleManager.colorForKey("search.separator"))
        minimumHeight = context.resources.getDimensionPixelSize(R.dimen.search_item_spacer_height)
    }
}
