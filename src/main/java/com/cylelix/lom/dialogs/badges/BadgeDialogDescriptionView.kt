/*
 * Fills a badge dialog body with the badge name in upper case, its training title, its description
 * and a localized thanks button that dismisses the owning fragment. It also acts as a DialogView
 * and supplies the icon as a drawable: the badge picture layered over a round background. It
 * reports no Lottie, vector or static-path icon. The icon and the button depend on
 * configureWithBadge having stored the badge and fragment first; before that, the icon is null and
 * the button does nothing.
 */
package com.cylelix.lom.dialogs.badges

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.cylelix.lom.R
import com.cylelix.lom.data.model.impl.Badge
import com.cylelix.lom.dialogs.views.DialogView
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.style
import com.cylelix.lom.extensions.styleMaterial
import com.cylelix.lom.extensions.upperCased
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.configuration.StyleManager
import kotlinx.android.synthetic.main.view_badge_dialog_description.view.*

class BadgeDialogDescriptionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) :
    LinearLayout(context, attrs, defStyle), DialogView {

    private var badge: Badge? = null
    private var fragment: BadgeDialogFragment? = null

    // Styles are applied once, at inflation. The listener reads fragment when it is clicked, so it
    // picks up the fragment passed in later.
    init {
        inflate(context, R.layout.view_badge_dialog_description, this)
        configureStyle()
        button.setOnClickListener {
            fragment?.dismiss()
        }
    }

    private fun configureStyle() {
        titleTextView.style("popup.title.text")
        trainingTextView.style("training.popup.light.text")
        descriptionTextView.style("popup.description.text")
        button.styleMaterial("button")
    }

    // With a null badge the text views keep their inflated contents, and getIconDrawable returns
    // null.
    fun configureWithBadge(badge: Badge?, fragment: BadgeDialogFragment?) {
        this.badge = badge
        this.fragment = fragment
        if (badge != null) {
            titleTextView.text = badge.name.upperCased()
            trainingTextView.text = badge.training.title
            descriptionTextView.text = badge.badgeDescription
            button.text = "globals.thanks".localized()
        }
    }

    // DialogView

    override fun getIconLottieResourceID(): Int {
        // This and the vector ID below both return -1; the only icon this view supplies is the
        // drawable from getIconDrawable.
        return -1
    }

    override fun getIconVectorResourceID(): Int {
        return -1
    }

    override fun getIconDrawable(): Drawable? {
        badge?.let {
            // A LayerDrawable draws its layers in array order, so the round background at index 0
            // sits behind the badge picture.
            val drawable = ContextCompat.getDrawable(context, it.badgeResource)
            // The background colour comes from the shared StyleManager under the badges picto key.
            val roundDrawable = DrawableUtils.getRoundDrawable(StyleManager.sharedInstance().colorForKey("profile.badges.picto.background"))
            return LayerDrawable(arrayOf(roundDrawable, drawable))
        }
        return null
    }

    override fun getIconStaticPath(): String? {
        return null
    }

    override fun isLottie(): Boolean {
        return false
    }

    // Nothing needs to happen when the view is shown.
    override fun notifyIsShown() {}
}
