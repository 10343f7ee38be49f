/*
 * Section header text for the search list, styled from the "search.section.text" key and shown in
 * capitals.
 */
package com.cylelix.lom.search.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.cylelix.lom.R
import com.cylelix.lom.extensions.style

internal class SearchSectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {

        style("search.section.text")

        isAllCaps = true

        // The top padding uses its own dimension; the sides and bottom share the item paddings, so
        // headers line up with the rows.
        val horizontalPadding = resources.getDimensionPixelSize(R.dimen.search_item_horizontal_padding)
        val verticalPadding = resources.getDimensionPixelSize(R.dimen.search_item_vertical_padding)
        setPadding(
                horizontalPadding, resources.getDimensionPixelSize(R.dimen.search_section_top_padding),
                horizontalPadding, verticalPadding
        )
    }
}
