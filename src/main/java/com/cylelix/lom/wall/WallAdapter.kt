/*
 * Feeds the wall list from one mixed list: a "Carousel" string marker, an Int unread-notification
 * count, then Communication items. setData rebuilds that list and redraws everything. getViewType
 * maps each entry's runtime type to a view type, onCreateView turns that type into a view and
 * holder, and onBindViewHolder binds the entry by holder type. Loading rows, the item count and a
 * manual reset of the base class's loading flag tie it to InfiniteAdapter.
 */
package com.cylelix.lom.wall

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cylelix.lom.data.model.impl.Communication
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.data.types.ArticleLayoutType
import com.cylelix.lom.data.types.WallItemType
import com.cylelix.lom.search.views.SearchLoadingView
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.configuration.AppConfig
import com.cylelix.lom.utils.recyclerView.InfiniteAdapter
import com.cylelix.lom.wall.items.WallNotificationsItem
import com.cylelix.lom.wall.items.common.WallItemInterface
import com.cylelix.lom.wall.items.featured.HomeCarouselView

class WallAdapter : InfiniteAdapter<RecyclerView.ViewHolder>() {
    /**
     * Horizontal margin for communication and notification rows; stays -1 until setItemMargin is
     * called.
     */
    private var itemMargin = -1
    private val data: MutableList<Any> = ArrayList()
    /**
     * Staging list filled by setData and copied into data by updateList.
     */
    private val newData: MutableList<Any> = ArrayList()

    fun setItemMargin(margin: Int) {
        itemMargin = margin
    }

    /**
     * Example: with showFeatured on, featured content present and a logged-in learner with the
     * social API on, two communications give ["Carousel", 3, c1, c2]; without showFeatured the
     * list is just c1, c2.
     */
    fun setData(communications: List<Communication>, showFeatured : Boolean, unreadNotifications : Int) {
        newData.clear()

        if(showFeatured) {
            //display carousel if exists any content
            if (Communication.featuredCommunications(RealmManager.getDefaultRealm()).isNotEmpty()) {
                newData.add("Carousel")
            }

            // The notification row is added only for non-guest learners when the social API is
            // enabled.
            if (!Learner.currentLearner().learnerLoggedAsGuest() && !AppConfig.sharedInstance().disableSocialApi()) {
                newData.add(unreadNotifications)
            }
        }

        newData.addAll(communications)
        updateList()
    }

    private fun updateList() {
        data.clear()
        data.addAll(newData)
        // A whole-list notification, since rows may be added or removed at the top.
        notifyDataSetChanged()
    }

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The negative ids from getViewType are matched first; every other id is treated as a
        // communication type.
        val itemView: View = when (viewType) {
            TYPE_FEATURED_CAROUSEL -> HomeCarouselView(parent.context)
            TYPE_NOTIFICATIONS -> WallNotificationsItem(parent.context)
            else -> {
                try {
                    // WallItemType is tried first and ArticleLayoutType only when it has no item
                    // class; the class found needs a constructor taking a Context.
                    val cellType = WallItemType.fromInteger(viewType).itemClass
                                   ?: ArticleLayoutType.fromInteger(viewType).itemClass
                    cellType?.getDeclaredConstructor(Context::class.java)!!.newInstance(parent.context) as View
                } catch (e: Exception) {
                    throw IllegalStateException("Error while generating wall item", e)
                }
            }
        }

        return when (viewType) {
            TYPE_FEATURED_CAROUSEL -> CarouselViewHolder(itemView)
            TYPE_NOTIFICATIONS -> NotificationsViewHolder(itemView)
            else -> CommunicationViewHolder(itemView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Fresh params on each bind stop a recycled holder from keeping an earlier row's margins;
        // the carousel gets no side margins.
        val layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        when (holder) {
            is CommunicationViewHolder -> {
                // The cast relies on getViewType having mapped this position to a communication
                // type.
                val communication = data[position] as Communication
                (holder.itemView as WallItemInterface).bind(communication)
                holder.setData(communication)
                layoutParams.leftMargin = itemMargin
                layoutParams.rightMargin = itemMargin
            }
            is NotificationsViewHolder -> {
                val unreadNotifications = data[position] as Int
                (holder.itemView as WallNotificationsItem).bind(unreadNotifications)
                holder.setData(unreadNotifications)
                layoutParams.leftMargin = itemMargin
                layoutParams.rightMargin = itemMargin
            }
            is CarouselViewHolder -> {
                (holder.itemView as HomeCarouselView).refreshFeaturedContent()
            }
        }
        holder.itemView.layoutParams = layoutParams
        super.onBindViewHolder(holder, position)
    }

    override fun getLoadingViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return LoadingViewHolder(SearchLoadingView(parent.context))
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getViewType(position: Int): Int {
        val item = data[position]

        // Matching is by runtime type, so setData's String and Int entries select the carousel and
        // notification rows.
        return when (item) {
            is String -> TYPE_FEATURED_CAROUSEL
            is Int -> TYPE_NOTIFICATIONS
            is Communication -> {
                // Articles are split by their layout type, while other communications use their
                // communication type.
                if (item.communicationType() == WallItemType.ARTICLE) {
                    item.layoutType().intValue
                } else {
                    item.communicationType().intValue
                }
            }
            else -> TYPE_UNKNOWN
        }
    }

    class CommunicationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private lateinit var message: Communication

        fun setData(message: Communication) {
            this.message = message
            // PUSH items get a null listener, which also clears one left by a recycled holder, so
            // they are not clickable.
            when (message.communicationType()) {
                WallItemType.PUSH -> {
                    itemView.setOnClickListener(null)
                }
                else -> {
                    itemView.setOnClickListener(this)
                }
            }
        }

        override fun onClick(v: View) {
            NavigationUtils.showCommunications(v.context, message, 4)
        }

    }

    class NotificationsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener{
        private var unreadNotifications = 0

        fun setData(unreadNotifications: Int) {
            this.unreadNotifications = unreadNotifications
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            NavigationUtils.showNotifications()
        }
    }

    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class CarouselViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    fun moreDataLoadedFix(positionStart: Int, itemCount: Int) {
        val mIsLoadingField = InfiniteAdapter::class.java.getDeclaredField("mIsLoading")
        mIsLoadingField.isAccessible = true
        mIsLoadingField[this] = false
        notifyItemRemoved(positionStart)
    }

    override fun getVisibleThreshold(): Int = 2

    companion object {
        private const val TYPE_UNKNOWN = -2
        private const val TYPE_FEATURED_CAROUSEL = -1
        private const val TYPE_NOTIFICATIONS = -3
    }
}
