/*
 * Banner at the top of the wall that shows how many notifications are unread. The constructor
 * inflates the layout, styles the texts, builds the icon with a gradient background and a tinted
 * bell, and sets up a rocking animation. bind then picks the title wording from the count and
 * shows or hides the subtitle. styleManager is kept as a field, while several lookups call
 * StyleManager.sharedInstance() directly.
 */
package com.cylelix.lom.wall.items

import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.facebook.drawee.view.SimpleDraweeView
import com.cylelix.lom.R
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.style
import com.cylelix.lom.extensions.styleWithParser
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.configuration.StyleManager

class WallNotificationsItem @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

	private val styleManager = StyleManager.sharedInstance()
	/**
	 * Set in init. The animation turns the icon to 40 degrees over 300 ms, then reverses, and
	 * repeats with no end.
	 */
	private lateinit var anim: ObjectAnimator

	init {
		// The layout must be inflated first, because every findViewById below depends on its
		// views.
		LinearLayout.inflate(context, R.layout.view_wall_notifications_item, this)

		// common style
		findViewById<TextView>(R.id.titleTextView).style("wall.communications.header.author.text")
		findViewById<TextView>(R.id.descriptionTextView).style("wall.communications.header.date.text")

		this.anim = ObjectAnimator.ofPropertyValuesHolder(
			findViewById<SimpleDraweeView>(R.id.notificationImageView),
			PropertyValuesHolder.ofFloat(View.ROTATION, 40.0f)
		)
		this.anim.repeatCount = ObjectAnimator.INFINITE
		this.anim.repeatMode = ObjectAnimator.REVERSE
		this.anim.duration = 300

		// common style
		findViewById<TextView>(R.id.descriptionTextView)
			.styleWithParser(localized("wall.notification.banner.subtitle"), "wall.notifications.header.content.text")

		// The gradient blends the two header icon background colors from left to right and becomes
		// the icon's background.
		val backgroundDrawable = DrawableUtils.getGradientDrawable(
            StyleManager.sharedInstance().colorForKey("wall.notifications.header.icon.background1"),
            StyleManager.sharedInstance().colorForKey("wall.notifications.header.icon.background2"),
            GradientDrawable.Orientation.LEFT_RIGHT,
			1
		)

		findViewById<SimpleDraweeView>(R.id.notificationImageView).background = backgroundDrawable

		val resId = R.drawable.ic_alert_push
		val drawable = ContextCompat.getDrawable(context, resId)

		// The bell drawable is tinted with the configured icon color before it is set on the image
		// view.
		DrawableUtils.tintDrawable(drawable, StyleManager.sharedInstance().colorForKey("wall.notifications.header.icon.color"))

		findViewById<SimpleDraweeView>(R.id.notificationImageView).setImageDrawable(drawable)

		// The banner background uses the default communications background color, so it matches
		// the rest of the wall.
		this.setBackgroundColor(styleManager.colorForKey("wall.communications.background.default"))
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
	}

	/**
	 * A count of 0 gives the zero title and hides the subtitle. A count of 1 gives the one title,
	 * and any other value gives the many title with the subtitle shown. For example, 5 gives the
	 * many title with 5 in the highlight color. Negative counts also take the many path.
	 */
	fun bind(unreadNotifications: Int) {
		val layoutTransition = findViewById<LinearLayout>(R.id.notificationTextLayout).layoutTransition
		// The notificationTextLayout must carry a LayoutTransition, or this call throws. Enabling
		// CHANGING animates the size change when the subtitle is hidden or shown.
		layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

		if (unreadNotifications == 0) {
			bindZero()
		} else {
			bindOther(unreadNotifications)
		}

		if (unreadNotifications == 0)
			findViewById<TextView>(R.id.descriptionTextView).gone()
		else
			findViewById<TextView>(R.id.descriptionTextView).visible()
	}

	private fun bindZero() {
		findViewById<TextView>(R.id.titleTextView).styleWithParser(localized("wall.notification.banner.title.zero"), "wall.notifications.header.secondary.text")
	}

	private fun bindOther(unreadNotifications: Int) {
		// The ".color" suffix reads the color value of the primary text style. It is placed in
		// color markup that styleWithParser turns into colored text.
		val color = styleManager.valueForKey("wall.notifications.header.primary.text", ".color")

		val args = HashMap<String, String>()
		// The localized string's NUMBER placeholder is replaced with the count in color markup;
		// for 3 it becomes <color value="…">3</color>.
		args["NUMBER"] = "<color value=\"$color\">$unreadNotifications</color>"

		val localizedKey = if (unreadNotifications == 1) "wall.notification.banner.title.one" else "wall.notification.banner.title.many"

		findViewById<TextView>(R.id.titleTextView).styleWithParser(localized(localizedKey, args), "wall.notifications.header.secondary.text")
	}
}
