/*
 * Row view for one social notification. The init block inflates the layout, finds the five child
 * views and applies their text styles and the round picto background once. bind then sets, for
 * each notification, the read or unread background, the actor's avatar and initials, a tinted type
 * picto, the title, an optional comment excerpt and an optional date. The companion helpers build
 * the title text, pick the picto from substrings of the type, and parse the creation date,
 * returning null on failure so the date is hidden.
 */
package com.cylelix.lom.wall.notifications.items

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.cylelix.lom.R
import com.cylelix.lom.comments.actions.CopyCommentAction
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.style
import com.cylelix.lom.extensions.styleWithParser
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.views.AvatarLettersView
import com.cylelix.lom.wall.items.common.WallItemHeaderView
import com.cylelix.lom.wsTom.services.response.social.notifications.Notification

import io.realm.internal.android.ISO8601Utils

import java.text.ParsePosition

/**
 * A notification of the notifications list: the avatar of who did what it tells with the picto of its
 * type, its text, an excerpt of the comment concerned and its date. Unread notifications have their own
 * background.
 */
class NotificationItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val styleManager = StyleManager.sharedInstance()

    private val avatarView: AvatarLettersView
    private val typeView: ImageView
    private val titleView: TextView
    private val contentView: TextView
    private val dateView: TextView

    init {
        View.inflate(context, R.layout.view_notification_item, this)
        // Set in code after inflating, so the avatar and text column lie side by side.
        orientation = HORIZONTAL

        avatarView = findViewById(R.id.notificationAvatarView)
        typeView = findViewById(R.id.notificationTypeView)
        titleView = findViewById(R.id.notificationTitleView)
        contentView = findViewById(R.id.notificationContentView)
        dateView = findViewById(R.id.notificationDateView)

        titleView.style("wall.notifications.items.title.text")
        contentView.style("wall.notifications.items.content.text")
        dateView.style("wall.notifications.items.date.text")
        typeView.background = DrawableUtils.getRoundDrawable(styleManager.colorForKey("wall.notifications.type.background"))
    }

    fun bind(notification: Notification) {
        // Both branches set a colour, so each bind overwrites the background left by an earlier
        // bind.
        setBackgroundColor(styleManager.colorForKey(
            if (notification.read) "wall.notifications.items.background.read" else "wall.notifications.items.background.unread"))

        // Who
        val actor = notification.actor
        // A null actor passes null for both the avatar URL and the name.
        avatarView.bind(DrawableUtils.getImageDownloadUrl(actor?.avatar), WallItemHeaderView.initialsForName(actor?.displayName))

        // mutate gives this row its own drawable state, so tinting does not change other users of
        // the same resource.
        val picto = ContextCompat.getDrawable(context, pictoForType(notification.notificationType))?.mutate()
        DrawableUtils.tintDrawable(picto, styleManager.colorForKey("wall.notifications.type.picto"))
        typeView.setImageDrawable(picto)

        // What
        titleView.styleWithParser(titleForNotification(notification), "wall.notifications.items.title.text")

        // A notification without a comment passes a null message here.
        val excerpt = CopyCommentAction.plainText(notification.comment?.message)
        if (TextUtils.isEmpty(excerpt)) {
            contentView.gone()
        } else {
            contentView.visible()
            contentView.text = excerpt
        }

        // When
        val time = parseDate(notification.creationDate)
        if (time == null) {
            dateView.gone()
        } else {
            dateView.visible()
            dateView.text = WallItemHeaderView.formattedDate(time)
        }
    }

    companion object {

        private const val TYPE_KEY_PREFIX = "wall.notification.type."

        /**
         * @return the text of the notification: the one the server wrote, or the text of its type naming
         * who did it (placeholder NAME)
         */
        fun titleForNotification(notification: Notification): String {
            // The server's message wins whenever it is not empty.
            if (!TextUtils.isEmpty(notification.message)) {
                return notification.message!!
            }
            val name = notification.actor?.displayName ?: ""
            // Example: type "like" and actor "Ann" localize the key wall.notification.type.like
            // with NAME replaced by "<bold>Ann</bold>". With no actor, the bold tags wrap an empty
            // name.
            return (TYPE_KEY_PREFIX + notification.notificationType).localized(mapOf("NAME" to "<bold>$name</bold>"))
        }

        @DrawableRes
        private fun pictoForType(notificationType: String): Int {
            // Matching ignores case. The checks run in order, so "comment_reaction" gets the like
            // picto although it contains "comment". "repl" matches both "reply" and "replies", and
            // any type matching none of the checks gets the alert picto.
            val type = notificationType.lowercase()
            return when {
                type.contains("like") || type.contains("reaction") -> R.drawable.ic_wall_like
                type.contains("video") -> R.drawable.ic_player_video
                type.contains("comment") || type.contains("repl") || type.contains("mention") -> R.drawable.ic_wall_comment
                else -> R.drawable.ic_alert_push
            }
        }

        private fun parseDate(date: String?): Long? {
            if (TextUtils.isEmpty(date)) {
                return null
            }
            return try {
                // Parsing starts at index 0. Any exception, such as one from a malformed string,
                // yields null instead of failing the bind.
                ISO8601Utils.parse(date, ParsePosition(0)).time
            } catch (e: Exception) {
                null
            }
        }
    }
}
