/*
 * Recycler adapter that lists trainings from a live Realm collection, one BadgeByTrainingView per
 * row. Tapping a row opens the badges for that training. Each bind turns the Realm record into a
 * Training entity before handing it to the view.
 */
package com.cylelix.lom.profile.badges

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.model.realm.RealmTraining
import com.cylelix.lom.utils.NavigationUtils

import io.realm.OrderedRealmCollection
import io.realm.RealmRecyclerViewAdapter

/**
 * Passing true turns on Realm auto-update, so changes to the collection refresh the list.
 */
class BadgeByTrainingAdapter(data: OrderedRealmCollection<RealmTraining>) :
        RealmRecyclerViewAdapter<RealmTraining, BadgeByTrainingAdapter.TrainingViewHolder>(data, true) {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): TrainingViewHolder {
        val context = viewGroup.context
        val view = BadgeByTrainingView(context)
        return TrainingViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: TrainingViewHolder, i: Int) {
        val training = EntitiesFactory.entityForRealmObject(getItem(i)) as Training
        val view = viewHolder.itemView as BadgeByTrainingView
        view.bind(training)
        // The listener is replaced on every bind, so a recycled row always opens the training it
        // currently shows.
        view.setOnClickListener { NavigationUtils.showBadgesForTraining(training, true) }
    }

    class TrainingViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView)

}
