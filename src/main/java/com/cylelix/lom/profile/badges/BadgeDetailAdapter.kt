/*
 * Recycler adapter that shows each badge of a live Realm collection as a BadgeItemView, turning
 * each record into a Badge entity at bind time.
 */
package com.cylelix.lom.profile.badges

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.Badge
import com.cylelix.lom.data.model.realm.RealmBadge

import io.realm.OrderedRealmCollection
import io.realm.RealmRecyclerViewAdapter

/**
 * Passing true turns on Realm auto-update, so changes to the badges refresh the list.
 */
class BadgeDetailAdapter (data: OrderedRealmCollection<RealmBadge>) : RealmRecyclerViewAdapter<RealmBadge, BadgeDetailAdapter.BadgeViewHolder>(data, true) {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BadgeViewHolder {
        val context = viewGroup.context
        val view = BadgeItemView(context)
        return BadgeViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: BadgeViewHolder, i: Int) {
        // If the factory returns anything other than a Badge, this cast throws ClassCastException.
        val badge = EntitiesFactory.entityForRealmObject(getItem(i)) as Badge
        val view = viewHolder.itemView as BadgeItemView
        view.bind(badge)
    }

    class BadgeViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView)
}
