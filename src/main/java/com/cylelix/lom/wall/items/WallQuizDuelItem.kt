/*
 * Renders a quiz duel communication as a plain vertical LinearLayout instead of through the shared
 * wall item base. The init block inflates the layout and paints the background from the shared
 * style manager. bind then reads the duel text, the duel type and the opponent's names from the
 * message's map data, and passes them to the header view with the opponent's avatar and initials.
 */
package com.cylelix.lom.wall.items

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.R
import com.cylelix.lom.data.archive.ArchivableMap
import com.cylelix.lom.data.model.impl.Communication
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.utils.StringUtils
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.wall.items.common.WallItemInterface
import kotlinx.android.synthetic.main.view_wall_quiz_duel_item.view.*

class WallQuizDuelItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), WallItemInterface {

    private var style: StyleManager

    init {
        LinearLayout.inflate(context, R.layout.view_wall_quiz_duel_item, this)
        orientation = LinearLayout.VERTICAL
        style = StyleManager.sharedInstance()
        setBackgroundColor(style.colorForKey("wall.communications.background.default"))
    }

    override fun bind(message: Communication) {
        val avatarImageUrl = message.getOpponentAvatarImageDownloadUrl()
        val data = message.data
        // This cast lets the next lines read keys from data without casting again. Data that is
        // not an ArchivableMap makes this line throw.
        var content = ValuesUtils.stringFromObject((data as ArchivableMap<*>).get("duelMessage"))
        val type= ValuesUtils.stringFromObject(data.get("type"))
        val opponent = data.get("opponent") as ArchivableMap<*>?
        val name = opponent?.get("firstname") as String? ?: ""
        val lastname = opponent?.get("lastname") as String? ?: ""
        val login = opponent?.get("login") as String? ?: ""
        val initials = Learner.getInitials(name, lastname, login)

        // Duel results get a trophy icon, other duel messages a rocket
        if ("result" == type) {
            headerView.bind(avatarImageUrl, R.drawable.ic_duels_trophy, initials, StringUtils.resolvedStringPlaceholdersInContent(message.getTitle()), content)
        } else {
            headerView.bind(avatarImageUrl, R.drawable.ic_duels_rocket, initials, StringUtils.resolvedStringPlaceholdersInContent(message.getTitle()), content)
        }
    }
}
