/*
 * Flattens a list of home sections into one list of rows and shows it in a RecyclerView. Each
 * section title, a String, becomes a header row, and it is followed by that section's content maps
 * as item rows. Row type is decided only by the runtime class of each element: a String is a
 * header and anything else is an item. setSections must therefore be the only writer of the list.
 * Item holders receive a type string and a payload map on each bind, and a tap dispatches on that
 * type, while a header tap scrolls the list to that header.
 */
package com.cylelix.lom.apps

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cylelix.framework.utils.AlertsUtils
import com.cylelix.framework.utils.CollectionUtils
import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.HomeSection
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.utils.DebugUtils
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.utils.openUrl.OpenUrlManager

class AppsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val TYPE_HEADER = -1
        const val OTHER_TYPE = -2

        private const val TYPE_KEY = "type"
        private const val DATA_KEY = "data"
    }

    /**
     * Mixed rows in display order, e.g. section A with two items and section B with one item give
     * [A, a1, a2, B, b1], where positions 0 and 3 are headers.
     */
    private val data = mutableListOf<Any>()

    /**
     * Replaces all rows, and each section's content must be a list of string-keyed maps.
     */
    fun setSections(sections: List<HomeSection>) {
        data.clear()
        sections.forEach {
            data.add(it.title)
            (it.content as List<Map<String, Any>>).forEach { item ->
                data.add(item)
            }
        }

        // The whole list is rebuilt, so a full refresh is used rather than range notifications.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (viewType == TYPE_HEADER) SectionHeaderViewHolder(HomeSectionHeaderView(parent.context))
            else AppItemViewHolder(HomeUtilItemView(parent.context))

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Casts follow getItemViewType, so a header position always holds a String and an item
     * position a map.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_HEADER)
            (holder.itemView as HomeSectionHeaderView).bind(data[position] as String)
        else {
            val item = data[position] as Map<String, Any>
            (holder.itemView as HomeUtilItemView).configureWithMap(item)

            // Falls back to an empty map when the item has no "data" entry, so the holder's
            // payload is always set.
            var data = mapOf<String, Any>()
            if (item[DATA_KEY] != null)
                data = item[DATA_KEY] as Map<String, Any>

            (holder as AppItemViewHolder).setData(
                    ValuesUtils.stringFromObject(item[TYPE_KEY]),
                    data)
        }
    }

    /**
     * Headers get -1 and items get -2, the values onCreateViewHolder switches on.
     */
    override fun getItemViewType(position: Int): Int {
        return if (data[position] is String) TYPE_HEADER else OTHER_TYPE
    }

    /**
     * Holders are recycled, so setData overwrites type and payload on every bind and replaces the
     * click listener.
     */
    class AppItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        companion object {
            private const val DATA_TRAINING_ID_KEY = "trainingId"
            private const val OPTIONS_KEY = "options"

            private const val TYPE_OPEN_URL = "openURL"
            private const val TYPE_DATABASE = "database"
            private const val TYPE_TRAINING = "training"
            private const val TYPE_LINK = "link"
        }

        /**
         * Set only in setData, which also attaches the listener, so onClick never reads them
         * uninitialised.
         */
        private lateinit var type: String
        private lateinit var dataObject: Map<String, Any>


        fun setData(type: String, dataObject: Map<String, Any>) {
            this.type = type
            this.dataObject = dataObject

            itemView.setOnClickListener { onClick(it) }
        }

        private fun onClick(v: View) {
            // A type matching none of the four cases makes the tap do nothing.
            when (type) {
                (TYPE_TRAINING) -> {
                    val id = ValuesUtils.stringFromObject(dataObject[DATA_TRAINING_ID_KEY])
                    // A missing or empty trainingId ignores the tap silently.
                    if (!TextUtils.isEmpty(id)) {
                        // A null lookup result, meaning no matching training entity, shows the
                        // localized no-access alert instead of navigating.
                        val training = EntitiesFactory.entityForUID("Training", id) as Training?
                        if (training != null) {
                            // The optional "options" map is converted to a Bundle and passed along
                            // with the training.
                            val options = CollectionUtils.bundleFromMap(dataObject[OPTIONS_KEY] as Map<String, Any>?)
                            NavigationUtils.showTraining(v.context, training, options)
                            // The event is tracked only after navigation was started, with the
                            // training's uid.
                            EventsTrackingManager.trackEvent("TrainingFromHome",
                                    "Navigation",
                                    CollectionUtils.orderedMapFromPairs("training", training.getUid()),
                                    false)
                        } else {
                            val msg = "MessagesViewController.trainingMessages.noAccess.caption".localized()
                            AlertsUtils.alertInfo(msg)
                        }
                    }
                }
                (TYPE_LINK) -> {
                    // The whole payload map is handed over, not a single URL string.
                    OpenUrlManager.sharedInstance().openFromLink(v.context, dataObject, 2)
                }
                (TYPE_OPEN_URL) -> {
                    OpenUrlManager.sharedInstance().openFromOpenURL(v.context, dataObject, 2)
                }
                (TYPE_DATABASE) -> {
                    DebugUtils.sendRealmDatabaseByMail(v.context)
                }
            }
        }
    }

    /**
     * The click behaviour does not depend on bound data, so the listener is attached once at
     * construction.
     */
    class SectionHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener { onClick(it) }
        }

        /**
         * adapterPosition is read at tap time, so it reflects the header's current position.
         */
        private fun onClick(v: View) {
            (v.parent as RecyclerView).smoothScrollToPosition(adapterPosition)
        }
    }
}
