/*
 * Draws a catalog section title as a single upper-case line cut off with an ellipsis, padded on
 * all sides and styled from the "catalog.section.text" style key.
 */
package com.cylelix.lom.catalog

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.cylelix.lom.R
import com.cylelix.lom.utils.configuration.StyleManager

class CatalogSectionHeaderView : AppCompatTextView {

    private val styleManager: StyleManager

    constructor(context: Context) : this(context, null) {}

    /**
     * The init block runs once, inside the three-argument constructor that the other two delegate
     * to; styleManager must be assigned before init() reads it.
     */
    init {
        styleManager = StyleManager.sharedInstance()
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.textViewStyle) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun init() {
        ellipsize = TextUtils.TruncateAt.END
        maxLines = 1
        setLineSpacing(0f, 1f)
        isAllCaps = true

        resources.getDimensionPixelSize(R.dimen.catalog_section_padding).let {
            setPadding(it, it, it, it)
        }
        styleManager.apply {
            configureTextView(this@CatalogSectionHeaderView, "catalog.section.text")
            configureAlignment(this@CatalogSectionHeaderView, alignmentForKey("catalog.section.text"))
        }
    }

    fun setTitle(title: String) {
        text = title
    }
}
