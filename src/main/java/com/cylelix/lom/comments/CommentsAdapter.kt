/*
 * Feeds an `InfiniteAdapter` from one mixed list in which each item's runtime class picks the row:
 * `Comment`, `RepliesSummary`, or, for anything else, a see-more row. `setData` swaps the whole
 * list and redraws everything. `updateList` diffs the old and new lists through `MyDiffCallback`
 * so that only changed rows are rebound. Comment rows auto-link their text: a tap on a link opens
 * it, any other tap starts a reply, and a long press offers the comment's own actions in a dialog.
 * A loading row is supplied via `getLoadingViewHolder`.
 */
package com.cylelix.lom.comments

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.cylelix.lom.R
import com.cylelix.lom.comments.actions.ReplyCommentAction
import com.cylelix.lom.comments.items.CommentItem
import com.cylelix.lom.comments.items.RepliesSummaryItem
import com.cylelix.lom.comments.items.SeeMoreItem
import com.cylelix.lom.comments.model.RepliesSummary
import com.cylelix.lom.extensions.onClick
import com.cylelix.lom.extensions.onLongClick
import com.cylelix.lom.search.views.SearchLoadingView
import com.cylelix.lom.utils.LinkUtils
import com.cylelix.lom.utils.openUrl.OpenUrlManager
import com.cylelix.lom.utils.recyclerView.InfiniteAdapter
import com.cylelix.lom.wall.WallAdapter
import com.cylelix.lom.wsTom.services.response.social.Comment

class CommentsAdapter : InfiniteAdapter<RecyclerView.ViewHolder>() {

    /**
     * Display order equals list order; `setData` replaces this list, while `updateList` edits it
     * in place.
     */
    private var data: MutableList<Any> = mutableListOf()

    fun setData(comments: List<Any>) {
        data.clear()
        // `toMutableList` makes a new list, so later changes to the caller's list do not reach the
        // adapter.
        data = comments.toMutableList()
        notifyDataSetChanged()
    }

    fun updateList(newList: List<Any>){
        // The callback holds a reference to this same list, so the diff must be computed before
        // the clear and `addAll` below; clearing first would make the old size read as 0.
        val diffCallback = MyDiffCallback(this.data, newList)
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        this.data.clear()
        this.data.addAll(newList)

        diffResult.dispatchUpdatesTo(this)
    }

    override fun getCount(): Int
        = data.size

    /**
     * Any item that is neither a `Comment` nor a `RepliesSummary` (a `String`, say) becomes a
     * see-more row.
     */
    override fun getViewType(position: Int): Int {
        return when (data[position]) {
            is Comment -> TYPE_COMMENT
            is RepliesSummary -> TYPE_REPLIES_SUMMARY
            else -> TYPE_SEE_MORE
        }
    }

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        val holder: RecyclerView.ViewHolder

        when (viewType) {
            TYPE_SEE_MORE -> {
                view = SeeMoreItem(parent.context)
                holder = SeeMoreViewHolder(view)
            }
            TYPE_REPLIES_SUMMARY -> {
                view = RepliesSummaryItem(parent.context)
                holder = RepliesSummaryViewHolder(view)
            }
            TYPE_COMMENT -> {
                view = CommentItem(parent.context)
                holder = CommentViewHolder(view)
            }
            else -> {
                view = CommentItem(parent.context)
                holder = CommentViewHolder(view)

            }
        }

        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)

        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        // The item is cast to match its view type; for unknown types nothing is bound here.
        when (getItemViewType(position)) {
            TYPE_COMMENT -> {
                val comment = data[position] as Comment
                (holder.itemView as CommentItem).bind(comment)
                (holder as CommentViewHolder).setData(comment, position)
            }
            TYPE_REPLIES_SUMMARY -> {
                val repliesSummary = data[position] as RepliesSummary
                (holder.itemView as RepliesSummaryItem).bind(repliesSummary)
                (holder as RepliesSummaryViewHolder).setData(repliesSummary)
            }
            TYPE_SEE_MORE -> {
                (holder.itemView as SeeMoreItem).bind()
            }
            else -> {
            }
        }
        super.onBindViewHolder(holder, position)
    }

    override fun getLoadingViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return WallAdapter.LoadingViewHolder(SearchLoadingView(parent.context))
    }

    class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private lateinit var comment: Comment

        private var positionComment: Int = 0

        /**
         * The comment and position are kept so that `reply` and the menu actions can reach them
         * after binding.
         */
        fun setData(comment: Comment, position: Int) {
            this.comment = comment
            positionComment = position
            val commentTextView = (itemView as CommentItem).commentTextView
            // The text view gets its own link, tap and long-press handling, while the same reply
            // and menu actions are also set on the whole row, so both places behave alike.
            LinkUtils.autoLink(commentTextView, object : LinkUtils.OnClickListener {
                override fun onLinkClicked(link: String) {
                    OpenUrlManager.sharedInstance().showInChromeCustomTabsIfAvailable(
                        commentTextView.context,
                        link,
                        null, true, true, false
                    )
                }

                override fun onClicked() {
                    reply(commentTextView)
                }
            }, View.OnLongClickListener { view -> showMenu(view) })

            itemView.onClick {
                reply(commentTextView)
            }

            itemView.onLongClick {
                showMenu(it)
            }
        }

        private fun reply(v: View) {
            val replyCommentAction = ReplyCommentAction()
            // A reply runs only when the action reports itself enabled for this comment.
            if (replyCommentAction.isEnable(comment)) {
                replyCommentAction.execute(v.context, comment, position)
            }
        }

        /**
         * Returns true, consuming the long press, only when a dialog is shown; it returns false
         * for a null view, a moderated comment, or an empty action list.
         */
        private fun showMenu(v: View?): Boolean {
            if (v != null && !comment.moderated) {
                val list = comment.actionList()

                val words = ArrayList<String>()
                for (commentAction in list) {
                    // Labels are localized and upper-cased, and each label's index matches the
                    // action's index in `actionList`.
                    words.add(commentAction.getLocalizable(comment).toUpperCase())
                }

                if (words.size == 0) {
                    return false
                }

                val adapter =
                    ArrayAdapter(
                        v.context,
                        R.layout.view_spinner_dropdown_item, words.toTypedArray()
                    )

                val builder = AlertDialog.Builder(v.context)
                // -1 means no choice starts checked.
                builder.setSingleChoiceItems(adapter, -1, DialogInterface.OnClickListener { dialogInterface, index ->
                    dialogInterface.dismiss()
                    // `actionList` is queried again here, so a tap on label 2 runs action 2 only
                    // if the list keeps the same order it had when the menu was built.
                    val item = comment.actionList()[index]
                    item.execute(v.context, comment, positionComment)
                })
                val dialog = builder.create()
                dialog.show()
                return true
            }
            return false
        }
    }

    class RepliesSummaryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        private var repliesSummary: RepliesSummary? = null

        fun setData(repliesSummary: RepliesSummary) {
            this.repliesSummary = repliesSummary
        }

        override fun onClick(v: View) {
            itemView.setOnClickListener(this)
        }
    }

    class SeeMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        override fun onClick(v: View) {
            itemView.setOnClickListener(this)
        }
    }

    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Declared `inner` to belong to the adapter, although it reads only the two lists passed in.
     */
    inner class MyDiffCallback(private val oldComment: List<Any>, private val newComment: List<Any>) : DiffUtil.Callback(){
        override fun getOldListSize(): Int {
            return oldComment.size
        }

        override fun getNewListSize(): Int {
            return newComment.size
        }

        /**
         * Comments match by `identifier`, and summaries by the identifier of their parent comment.
         * Mixed pairs or any other items never match, so a see-more row in both lists is still
         * reported as removed and reinserted.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return if (oldComment[oldItemPosition] is Comment && newComment[newItemPosition] is Comment) {
                (oldComment[oldItemPosition] as Comment).identifier == (newComment[newItemPosition] as Comment).identifier
            } else if(oldComment[oldItemPosition] is RepliesSummary && newComment[newItemPosition] is RepliesSummary){
                (oldComment[oldItemPosition] as RepliesSummary).comment.identifier == (newComment[newItemPosition] as RepliesSummary).comment.identifier
            } else{
                false
            }
        }

        /**
         * Starts with `equals`; for two equal comments it also requires the same like and reply
         * counts. For example, equal comments with 3 and 4 likes give false, so the row is
         * rebound.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val areEqual = oldComment[oldItemPosition] == newComment[newItemPosition]
            return if(areEqual && oldComment[oldItemPosition] is Comment && newComment[newItemPosition] is Comment){
                (oldComment[oldItemPosition] as Comment).numberOfLikes() == (newComment[newItemPosition] as Comment).numberOfLikes() &&
                        (oldComment[oldItemPosition] as Comment).numberOfComments() == (newComment[newItemPosition] as Comment).numberOfComments()
            } else{
                areEqual
            }
        }
    }

    companion object {

        /**
         * These are the values `getViewType` returns and `onCreateView` and `onBindViewHolder`
         * switch on.
         */
        const val TYPE_SEE_MORE = -3
        const val TYPE_REPLIES_SUMMARY = -2
        const val TYPE_COMMENT = -1
    }
}
