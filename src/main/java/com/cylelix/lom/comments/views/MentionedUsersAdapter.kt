/*
 * Backs a RecyclerView that mixes user rows and message rows in one list. getItemViewType picks
 * the row type from each item's class. Both types inflate the same layout, and each holder toggles
 * the avatar and the picto in that layout to fit its row. Clicking a user row posts a selection
 * event; message rows do nothing on click.
 */
package com.cylelix.lom.comments.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cylelix.lom.R
import com.cylelix.lom.events.comments.mentions.SelectMentionedUserEvent
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.onClick
import com.cylelix.lom.extensions.style
import com.cylelix.lom.extensions.styleWithParser
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.views.AvatarLettersView
import com.cylelix.lom.wall.items.common.WallItemHeaderView
import com.cylelix.lom.wsTom.services.response.social.Author
import com.cylelix.lom.wsTom.services.response.social.mentions.MentionDescriptionType
import com.cylelix.lom.wsTom.services.response.social.mentions.MentionErrorType
import org.greenrobot.eventbus.EventBus

/**
 * Rows of the list of users that can be mentioned in a comment: the users matching what was typed after
 * "@" (a click mentions one), or a row telling how to mention or that nobody matches.
 */
class MentionedUsersAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val data: MutableList<Any> = ArrayList()

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list are not
     * seen until setData is called again; every row is then redrawn.
     */
    fun setData(items: ArrayList<Any>) {
        data.clear()
        data.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    /**
     * Only Author items are user rows; anything else, including the message types, falls to
     * TYPE_MESSAGE.
     */
    override fun getItemViewType(position: Int): Int = when (data[position]) {
        is Author -> TYPE_USER
        else -> TYPE_MESSAGE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_mentioned_user_item, parent, false)
        // The view type alone picks the holder, which keeps the casts in onBindViewHolder in line
        // with getItemViewType.
        return if (viewType == TYPE_USER) UserViewHolder(view) else MessageViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position]
        when (holder) {
            is UserViewHolder -> holder.bind(item as Author)
            is MessageViewHolder -> holder.bind(item)
        }
    }

    class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val avatarView: AvatarLettersView = itemView.findViewById(R.id.mentionAvatarView)
        private val pictoView: TextView = itemView.findViewById(R.id.mentionPictoView)
        private val nameView: TextView = itemView.findViewById(R.id.mentionTextView)
        private var user: Author? = null

        init {
            // The listener is set once per holder and reads user at click time. A recycled holder
            // therefore posts the user it was last bound to, and it posts nothing before its first
            // bind.
            itemView.onClick {
                user?.let { EventBus.getDefault().post(SelectMentionedUserEvent(it)) }
            }
        }

        fun bind(user: Author) {
            this.user = user
            // Both visibilities are set on each bind because the shared layout holds both views.
            avatarView.visible()
            pictoView.gone()
            avatarView.bind(DrawableUtils.getImageDownloadUrl(user.avatar), WallItemHeaderView.initialsForName(user.displayName))
            // A null name shows as empty text, while initialsForName receives the name as is, null
            // included.
            nameView.text = user.displayName ?: ""
            nameView.style("wall.comments.input.mentions.item.text")
            nameView.setTextColor(StyleManager.sharedInstance().colorForKey("wall.comments.input.mentions.text.color"))
        }
    }

    class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val avatarView: AvatarLettersView = itemView.findViewById(R.id.mentionAvatarView)
        private val pictoView: TextView = itemView.findViewById(R.id.mentionPictoView)
        private val messageView: TextView = itemView.findViewById(R.id.mentionTextView)

        fun bind(item: Any) {
            val styleManager = StyleManager.sharedInstance()
            // "@" picto in place of an avatar
            avatarView.gone()
            pictoView.visible()
            pictoView.background = DrawableUtils.getRoundDrawable(styleManager.colorForKey("wall.comments.input.mentions.item.picto.background"))
            pictoView.setTextColor(styleManager.colorForKey("wall.comments.input.mentions.item.picto.color"))

            // HELP and NOT_FOUND map to localization keys; any other item gets a null key and so
            // an empty message.
            val key = when (item) {
                MentionDescriptionType.HELP -> "wall.comment.mention.help"
                MentionErrorType.NOT_FOUND -> "wall.comment.mention.notFound"
                else -> null
            }
            messageView.styleWithParser(key?.localized() ?: "", "wall.comments.input.mentions.item.text")
        }
    }

    companion object {
        /**
         * The values only need to differ from each other; they are compared in onCreateViewHolder.
         */
        private const val TYPE_USER = 0
        private const val TYPE_MESSAGE = 1
    }
}
