/*
 * Shows a live list of Realm trainings as CatalogTrainingView rows and opens the tapped training.
 * The base adapter is built with auto-update on, so changes to the Realm collection refresh the
 * rows without manual notify calls. Each bind turns the Realm object into a Training entity,
 * configures the row with it and attaches a click handler that records a navigation event before
 * navigating.
 */
package com.cylelix.lom.publisher

import android.view.View
import android.view.ViewGroup
import android.widget.TableRow
import androidx.recyclerview.widget.RecyclerView
import com.cylelix.framework.utils.CollectionUtils
import com.cylelix.lom.catalog.trainings.CatalogTrainingView
import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.model.realm.RealmTraining
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import io.realm.OrderedRealmCollection
import io.realm.RealmRecyclerViewAdapter

class PublisherTrainingsAdapter(data: OrderedRealmCollection<RealmTraining>): RealmRecyclerViewAdapter<RealmTraining, PublisherTrainingsAdapter.TrainingViewHolder>(data, true) {

    class TrainingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): TrainingViewHolder {
        val context = viewGroup.context
        val view = CatalogTrainingView(context)
        val viewHolder = TrainingViewHolder(view)
        /**
         * Rows take the full parent width and wrap their content height.
         */
        view.layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)
        return viewHolder
    }

    override fun onBindViewHolder(viewHolder: TrainingViewHolder, i: Int) {
        // The cast assumes the factory maps a RealmTraining to a Training; any other result throws
        // here.
        val training = EntitiesFactory.entityForRealmObject(getItem(i)) as Training
        (viewHolder.itemView as CatalogTrainingView).configureWithTraining(training, true)

        // The listener is replaced on every bind, so a recycled row only captures the training at
        // its current position.
        viewHolder.itemView.setOnClickListener { v ->
            EventsTrackingManager.trackEvent("TrainingFromHome", "Navigation",
                CollectionUtils.orderedMapFromPairs("training", training.uid), false)
            NavigationUtils.showTraining(v.context, training)
        }
    }
}
