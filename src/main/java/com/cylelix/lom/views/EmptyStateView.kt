/*
 * Builds a placeholder made of a picture and a title from an inflated layout, styled and tinted
 * from fixed style keys. The layout is inflated into this view before ButterKnife binds the two
 * fields, so both are usable right after construction. configure then fills them, and setTitle can
 * change the text later, with null leaving the label empty.
 */
package com.cylelix.lom.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.extensions.style
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.configuration.StyleManager

class EmptyStateView : RelativeLayout {

    @BindView(R.id.empty_state_picto)
    lateinit var noDataImageView: ImageView
    @BindView(R.id.empty_state_title)
    lateinit var noDataTitleTextView: TextView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.view_empty_state, this)
        ButterKnife.bind(this)
    }

    fun configure(styleManager: StyleManager, assetsManager: AssetsManager, image: String?, title: String?) {
        noDataTitleTextView.style("sequence.tagCloud.sessions.placeholder.text", styleManager)
        noDataImageView.setImageDrawable(assetsManager.imageForFile(image))
        // Tinting runs after setImageDrawable so it acts on the picture just loaded.
        DrawableUtils.tintImageDrawable(noDataImageView, styleManager.colorForKey("sequence.tagCloud.sessions.placeholder.picto"))

        setTitle(title)
    }

    fun setTitle(title: String?) {
        noDataTitleTextView.text = title
    }

}
