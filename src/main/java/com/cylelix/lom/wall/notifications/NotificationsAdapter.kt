/*
 * Shows a list of notifications in a RecyclerView, with a loading row supplied by the base
 * adapter's hook. The adapter keeps its own list, which setData replaces outright and updateList
 * changes through a DiffUtil pass. When a row is bound, the NotificationItem view draws the
 * notification and the holder keeps it so that a click can post it on the default EventBus.
 */
package com.cylelix.lom.wall.notifications

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.cylelix.lom.events.notifications.NotificationItemClickEvent
import com.cylelix.lom.search.views.SearchLoadingView
import com.cylelix.lom.utils.recyclerView.InfiniteAdapter
import com.cylelix.lom.wall.WallAdapter
import com.cylelix.lom.wall.notifications.items.NotificationItem
import com.cylelix.lom.wsTom.services.response.social.notifications.Notification
import org.greenrobot.eventbus.EventBus

class NotificationsAdapter : InfiniteAdapter<RecyclerView.ViewHolder>() {
    //region Nested types
    class NotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private lateinit var notification: Notification

        fun setData(notification: Notification) {
            this.notification = notification
            // The listener is attached during binding, so a holder responds to clicks only after
            // its first bind.
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // Failed video publications are not clickable
            if (notification.notificationType != "VideoPublicationFailed")
                // Handling is left to whatever subscribes to NotificationItemClickEvent on the
                // default bus.
                EventBus.getDefault().post(NotificationItemClickEvent(notification))
        }
    }
    //endregion
    //region Properties

    private var data: MutableList<Notification> = ArrayList()
    //endregion
    //region Public methods
    fun setData(notifications: List<Notification>) {
        data.clear()
        // Keeps a new copy of the caller's list, so later changes to that list do not show. The
        // full notify redraws every row without move animations.
        data = notifications.toMutableList()
        this.notifyDataSetChanged()
    }

    // region Companion object types

    companion object {
        const val TYPE_NOTIFICATION = -1
        const val TYPE_UNKNOWN = -2
    }
    // endregion

    inner class MyDiffCallback(private var oldNotification: List<Notification>, private var newNotification: List<Notification>) : DiffUtil.Callback() {
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Rows match by identifier, so the same identifier at a new position is reported as a
            // move rather than a remove and insert.
            return oldNotification[oldItemPosition].identifier == newNotification[newItemPosition].identifier;
        }


        //Called by the DiffUtil to decide whether two object have the same data or not.
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Uses Notification's equals. A false result for rows with the same identifier rebinds
            // that row as a change.
            return oldNotification[oldItemPosition] == newNotification[newItemPosition]
        }

        override fun getOldListSize(): Int {
            return oldNotification.size
        }

        override fun getNewListSize(): Int {
            return newNotification.size
        }
    }

    fun updateList(newList: List<Notification>) {
        // The diff must run before the list is cleared, because the callback holds this same data
        // list. For example, old [A,B] and new [B,C] give a removal of A and an insertion of C.
        val result = DiffUtil.calculateDiff(MyDiffCallback(data, newList))
        data.clear()
        data.addAll(newList)
        // Dispatching after the copy means the counts match the new list when RecyclerView applies
        // the updates.
        result.dispatchUpdatesTo(this)
    }

    //endregion
    //region Inherited methods
    override fun getLoadingViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = WallAdapter.LoadingViewHolder(SearchLoadingView(parent.context))

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each row is built in code with full width, whatever viewType is passed.
        val view: NotificationItem = NotificationItem(parent.context)
        val viewHolder: RecyclerView.ViewHolder = NotificationViewHolder(view)
        view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)

        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (getItemViewType(position) == TYPE_NOTIFICATION) {
            val item = data[position]
            if (item is Notification) {
                (holder.itemView as NotificationItem).bind(item)
                (holder as NotificationViewHolder).setData(item)
            }
        }
        // Only the position is passed on to the base bind, and the payloads are not used.
        super.onBindViewHolder(holder, position)
    }

    override fun getCount(): Int = data.size

    override fun getViewType(position: Int): Int = when (data[position]) {
        is Notification -> TYPE_NOTIFICATION
        else -> TYPE_UNKNOWN
    }
    //endregion
}
