/*
 * Clickable "see more" label for the search list, with localized text, style-key styling and
 * symmetric padding.
 */
package com.cylelix.lom.search.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.cylelix.lom.R
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.style

internal class SearchSeeMoreView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {

        style("search.seeMore.text")

        // The text comes from a localized key that belongs to the training-detail screen.
        setText("TrainingDetailViewControllerBottomHeader.seeMore.button".localized())

        val horizontalPadding = resources.getDimensionPixelSize(R.dimen.search_item_horizontal_padding)
        val verticalPadding = resources.getDimensionPixelSize(R.dimen.search_item_see_more_vertical_padding)
        setPadding(
                horizontalPadding, verticalPadding,
                horizontalPadding, verticalPadding
        )

        // Makes the view clickable, so its ripple and listener respond even though a text view is
        // not clickable by default.
        isClickable = true
    }
}
