/*
 * List row for one badge, with an icon, a name and a description. Until the badge is unlocked, the
 * description is replaced by a localized locked caption. Colors are read from StyleManager only
 * once, in configureStyle, and reused on every bind, so existing rows don't pick up later style
 * changes.
 */
package com.cylelix.lom.profile.badges

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.cylelix.lom.R
import com.cylelix.lom.data.model.impl.Badge
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.style
import com.cylelix.lom.profile.statistics.BadgeView
import com.cylelix.lom.utils.configuration.StyleManager

import kotlinx.android.synthetic.main.view_badge_list_item.view.*

class BadgeItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val styleManager = StyleManager.sharedInstance()

    // These -1 values are placeholders, and configureStyle overwrites all three during init,
    // before any bind.
    private var lockedColor = -1
    private var unlockedColor = -1
    private var badgeBackgroundColor = -1

    init {
        inflate(context, R.layout.view_badge_list_item, this)
        configureStyle()
    }

    private fun configureStyle() {
        this.badgeName.style("badges.item.title.text")
        this.badgeDetail.style("badges.item.description.text")
        lockedColor = styleManager.colorForKey("badges.item.picto.default")
        unlockedColor = styleManager.colorForKey("badges.item.picto.selected")
        badgeBackgroundColor = styleManager.colorForKey("badges.item.picto.background")
    }

    fun bind(badge: Badge) {
        this.badgeIcon.bind(badge, lockedColor, unlockedColor, badgeBackgroundColor)
        badgeName.text = badge.name
        if (badge.isUnlocked) {
            badgeDetail.text = badge.badgeDescription
        } else {
            // Locked badges show a caption localized with the language code of the badge's
            // training.
            badgeDetail.text = "ProfileBadgeTableViewCell.badgeLocked.caption".localized(badge.training.currentLanguageCode)
        }
    }
}
