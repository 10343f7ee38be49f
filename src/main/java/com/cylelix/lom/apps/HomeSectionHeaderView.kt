/*
 * Section header row that inflates its layout and shows a title on one ellipsized, all-caps line
 * styled with the "apps.section.text" key.
 */
package com.cylelix.lom.apps

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import com.cylelix.lom.R
import com.cylelix.lom.extensions.style
import kotlinx.android.synthetic.main.view_header_app_section.view.*

class HomeSectionHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.view_header_app_section, this)
    }

    // The text settings are reapplied on every bind and the style before the text, so a recycled
    // view always ends up formatted the same way.
    fun bind(title: String) {
        headerAppSectionTextView.ellipsize = TextUtils.TruncateAt.END
        headerAppSectionTextView.maxLines = 1
        headerAppSectionTextView.setLineSpacing(0f, 1f)
        headerAppSectionTextView.isAllCaps = true
        headerAppSectionTextView.style("apps.section.text")
        headerAppSectionTextView.text = title
    }
}
