/*
 * Inflates a header layout into this LinearLayout and styles it once at construction: the
 * background comes from the header.background style color, and the title and subtitle views get
 * their own style keys. Callers then pass two optional strings to bind. Each string is applied to
 * its own text view independently of the other.
 */
package com.cylelix.lom.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.cylelix.lom.R
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.style
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.utils.configuration.StyleManager

class HeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    @BindView(R.id.main_header_title) lateinit var titleTextView: TextView
    @BindView(R.id.main_header_subtitle) lateinit var subtitleTextView: TextView

    init {
        View.inflate(context, R.layout.view_main_header, this)
        // Must run after inflate so the bound ids exist in the hierarchy. The styling calls below
        // read these lateinit fields and depend on this bind.
        ButterKnife.bind(this)
        setBackgroundColor(StyleManager.sharedInstance().colorForKey("header.background"))
        titleTextView.style("header.title.text")
        subtitleTextView.style("header.subtitle.text")
    }

    fun bind(title: String?, subtitle: String?) {
        configureOrRemoveTextView(titleTextView, title)
        configureOrRemoveTextView(subtitleTextView, subtitle)
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one sends the view to gone(). A later
     * non-empty call runs visible() and sets the text, so the same view can be rebound many times.
     */
    private fun configureOrRemoveTextView(textView: TextView, text: String?) {
        if (TextUtils.isEmpty(text)) {
            textView.gone()
        }else{
            textView.visible()
            textView.text = text
        }
    }

}
