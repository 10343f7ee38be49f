/*
 * Renders one StatDescription as two styled lines in a text view. The first line shows the value
 * in the primary KPI style, followed by an optional percent sign in the secondary style, and the
 * second line shows the caption in the secondary style. Alignment and horizontal padding come from
 * style settings when the view is constructed.
 */
package com.cylelix.lom.profile

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.cylelix.lom.R
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.utils.configuration.StyleableSpan

class StatisticView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val styleManager: StyleManager

    init  {
        this.styleManager = StyleManager.sharedInstance()
        configureStyle()
    }


    private fun configureStyle() {
        // Alignment comes from the primary KPI text style, so the whole view lines up the way its
        // main value is styled.
        styleManager.configureAlignment(this, styleManager.alignmentForKey("profile.kpi.primary.text"))
        val padding = resources.getDimensionPixelSize(R.dimen.profile_statistic_horizontal_padding)
        setPadding(padding, 0, padding, 0)
    }

    fun setData(statDescription: StatDescription) {
        text = buildContent(statDescription)
    }

    private fun buildContent(statDescription: StatDescription): Spannable {
        val builder = SpannableStringBuilder()
        val value = statDescription.value

        builder.append(value)
        // INCLUSIVE_EXCLUSIVE keeps the primary span from growing over the percent sign or the
        // newline appended right after it.
        builder.setSpan(StyleableSpan("profile.kpi.primary.text"), 0, value.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        if (statDescription.isPercent) {
            builder.append("%")
            val end = builder.length
            builder.setSpan(StyleableSpan("profile.kpi.secondary.text"), end - 1, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        builder.append('\n')
        builder.append(statDescription.description.orEmpty())
        // For example, value 42 with no percent and the caption Score gives 42\nScore, where the
        // primary span covers 0 to 2 and this span covers 3 to 8; a null caption becomes an empty
        // string.
        builder.setSpan(StyleableSpan("profile.kpi.secondary.text"), value.length + 1, builder.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        return builder
    }

}
