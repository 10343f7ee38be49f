/*
 * Shows an empty state made of an image, a title, an optional subtitle and an optional action
 * button. The layout is inflated and styled once in init. configure decides whether the button
 * appears and where the image comes from, then delegates to setTitle and setSubtitle. Those
 * setters can also be called alone later to change only the texts.
 */
package com.cylelix.lom.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.material.button.MaterialButton
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.style
import com.cylelix.lom.extensions.styleMaterial
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.configuration.StyleManager

class NoDataView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    @BindView(R.id.no_data_image) lateinit var noDataImageView: ImageView
    @BindView(R.id.no_data_title) lateinit var noDataTitleTextView: TextView
    @BindView(R.id.no_data_subtitle) lateinit var noDataSubtitleTextView: TextView
    @BindView(R.id.no_data_button) lateinit var noDataButton: MaterialButton

    init {
        View.inflate(context, R.layout.view_no_data, this)
        ButterKnife.bind(this)
        noDataTitleTextView.style("emptyState.text")
        val styleManager = StyleManager.sharedInstance()
        styleManager.configureTextView(noDataSubtitleTextView, "emptyState.text", "cellTitle")
        noDataButton.styleMaterial("button")
    }

    @JvmOverloads
    fun configure(
        imageFile: String? = null,
        @DrawableRes image: Int = -1,
        title: String?,
        subtitle: String? = null,
        actionButtonText: String? = null,
        actionButtonAction: Runnable? = null,
        assetsManager: AssetsManager? = null,
        @ColorInt pictoColor: Int = -1
    ) {

        // The button shows only when the text is non-empty and an action is given; if either is
        // missing, it is hidden. Each showing call replaces the earlier click listener.
        if (!TextUtils.isEmpty(actionButtonText) && actionButtonAction != null) {
            noDataButton.visible()
            noDataButton.text = actionButtonText
            noDataButton.setOnClickListener { actionButtonAction.run() }
        } else noDataButton.gone()

        // A value of -1 means no drawable resource was passed. In that case the image is loaded
        // from imageFile through assetsManager and tinted with the emptyState.picto style color;
        // with a null assetsManager a null drawable is set. Otherwise the resource is used and
        // tinted with pictoColor as given, which is -1 when omitted.
        if (image == -1) {
            val imageDrawable: Drawable? = assetsManager?.imageForFile(imageFile)
            noDataImageView.setImageDrawable(imageDrawable)
            DrawableUtils.tintImageDrawable(noDataImageView, StyleManager.sharedInstance().colorForKey("emptyState.picto"))
        } else {
            noDataImageView.setImageResource(image)
            DrawableUtils.tintImageDrawable(noDataImageView, pictoColor)
        }

        setTitle(title)
        setSubtitle(subtitle)
    }

    fun setTitle(title: String?) {
        noDataTitleTextView.text = title
    }

    fun setSubtitle(subtitle: String?) {
        setSubtitle(subtitle, null)
    }

    /**
     * The listener is always set, even when the subtitle is hidden, so passing null clears an
     * earlier one. The one-argument overload relies on this and passes null.
     */
    fun setSubtitle(subtitle: String?, clickListener: View.OnClickListener?) {
        if (TextUtils.isEmpty(subtitle)) noDataSubtitleTextView.gone()
        else {
            noDataSubtitleTextView.visible()
            noDataSubtitleTextView.text = subtitle
        }
        noDataSubtitleTextView.setOnClickListener(clickListener)
    }

}
