package com.cylelix.lom.wall.items.common

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.cylelix.framework.utils.DateUtils
import com.cylelix.framework.utils.StringUtils
import com.cylelix.lom.R
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.style
import com.cylelix.lom.extensions.styleWithParser
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.utils.localization.LocalizationManager
import com.cylelix.lom.views.AvatarLettersView

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Header of a wall item: the avatar of the author (or of the opponent of a duel), a title (the author's
 * name) and a subtitle (the date of publication, or the message of a duel).
 */
class WallItemHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val styleManager = StyleManager.sharedInstance()

    private val avatarView: AvatarLettersView
    private val iconView: ImageView
    private val titleView: TextView
    private val subtitleView: TextView

    init {
        View.inflate(context, R.layout.view_wall_item_header, this)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        avatarView = findViewById(R.id.headerAvatarView)
        iconView = findViewById(R.id.headerIconView)
        titleView = findViewById(R.id.headerTitleView)
        subtitleView = findViewById(R.id.headerSubtitleView)

        // Styled once here; bind styles the views again with the text it sets.
        configureStyle()
    }

    private fun configureStyle() {
        titleView.style("wall.communications.header.author.text")
        subtitleView.style("wall.communications.header.date.text")
    }

    /**
     * Header of a communication.
     *
     * @param avatarUrl the author's avatar (a path on the server or an URL), or null
     * @param displayName the author's name
     * @param time the date of publication (ms)
     */
    fun bind(avatarUrl: String?, displayName: String?, time: Long) {
        // Turns the path or URL into a download URL. The duel bind passes its URL as it is.
        avatarView.bind(DrawableUtils.getImageDownloadUrl(avatarUrl), initialsForName(displayName))
        // The view may have shown a duel before, so its picto is hidden.
        iconView.gone()

        // An empty or null name hides the title.
        if (TextUtils.isEmpty(displayName)) {
            titleView.gone()
        } else {
            titleView.visible()
            titleView.styleWithParser(displayName, "wall.communications.header.author.text")
        }

        // A communication always shows its date, even when the view last hid the subtitle for a
        // duel.
        subtitleView.visible()
        subtitleView.text = formattedDate(time)
        subtitleView.style("wall.communications.header.date.text")
    }

    /**
     * Header of a quiz duel: the opponent's avatar with the picto of the duel's state.
     *
     * @param avatarUrl the opponent's avatar URL, or null
     * @param iconRes the picto shown over the avatar
     * @param initials the opponent's initials, shown when there is no avatar
     * @param title the title of the duel
     * @param content the message of the duel, or null
     */
    fun bind(avatarUrl: String?, @DrawableRes iconRes: Int, initials: String, title: String, content: String?) {
        avatarView.bind(avatarUrl, initials)

        // When no drawable is found, the picto is hidden instead.
        val icon = ContextCompat.getDrawable(context, iconRes)
        if (icon == null) {
            iconView.gone()
        } else {
            DrawableUtils.tintDrawable(icon, styleManager.colorForKey("wall.communications.duels.icon"))
            iconView.setImageDrawable(icon)
            iconView.background = DrawableUtils.getGradientDrawable(
                styleManager.colorForKey("wall.communications.duels.background1"),
                styleManager.colorForKey("wall.communications.duels.background2"),
                GradientDrawable.Orientation.LEFT_RIGHT,
                GradientDrawable.OVAL
            )
            iconView.visible()
        }

        // A duel always shows its title.
        titleView.visible()
        titleView.styleWithParser(title, "wall.communications.header.author.text")

        // An empty or null message hides the subtitle.
        if (TextUtils.isEmpty(content)) {
            subtitleView.gone()
        } else {
            subtitleView.visible()
            subtitleView.styleWithParser(content, "wall.communications.header.date.text")
        }
    }

    companion object {

        /** @return the initials of a displayed name ("Jane Doe" gives "JD") */
        @JvmStatic
        fun initialsForName(displayName: String?): String {
            // Splits on runs of whitespace and drops empty words, so "  Jane   Doe " gives "Jane"
            // and "Doe". Only the first two words are passed ("Jane Mary Doe" passes "Jane" and
            // "Mary"), together with the whole name. A null or blank name passes no words.
            val words = displayName?.trim()?.split(Regex("\\s+"))?.filter { it.isNotEmpty() } ?: emptyList()
            return Learner.getInitials(words.getOrNull(0), words.getOrNull(1), displayName)
        }

        /** @return a recent date as a time ago ("2 hours ago"), an older one in the short date format */
        @JvmStatic
        fun formattedDate(time: Long): String {
            // Older than a week: the localized short date pattern in the device's locale.
            // Otherwise: the relative time, with its first letter capitalized.
            return if (DateUtils.isMoreThanAWeekOld(time)) {
                SimpleDateFormat(localized("globals.dateFormatShort"), Locale.getDefault()).format(time)
            } else {
                StringUtils.capitalizeFirstLetter(LocalizationManager.getPrettyTimeString(time))
            }
        }
    }
}
