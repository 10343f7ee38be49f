/*
 * Shows a live Realm list of trainings as clickable cells, auto-updating because `true` is passed
 * as the base adapter's autoUpdate flag. `onCreateViewHolder` builds a `CatalogTrainingView` and
 * sizes it to either a fixed cell width or full width. `onBindViewHolder` turns the Realm row into
 * a `Training`, fills the cell, and on tap logs an analytics event and then opens that training.
 */
package com.cylelix.lom.catalog.trainings

import android.view.View
import android.view.ViewGroup
import android.widget.TableRow
import androidx.recyclerview.widget.RecyclerView
import com.cylelix.framework.utils.CollectionUtils
import com.cylelix.lom.R
import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.model.realm.RealmTraining
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import io.realm.OrderedRealmCollection
import io.realm.RealmObject
import io.realm.RealmRecyclerViewAdapter

class CatalogTrainingsAdapter(data: OrderedRealmCollection<RealmTraining>,
                              val isFromCatalogCategories: Boolean = false) : RealmRecyclerViewAdapter<RealmTraining, CatalogTrainingsAdapter.TrainingViewHolder>(data, true) {

    /**
     * -1 means the width has not been read yet; the first `onCreateViewHolder` resolves it from
     * the dimension resource and later holders reuse it.
     */
    private var cellWidth = -1

    class TrainingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): TrainingViewHolder {
        if (cellWidth == -1) {
            cellWidth = viewGroup.resources.getDimensionPixelSize(R.dimen.multi_home_training_cell_width)
        }
        val itemView = CatalogTrainingView(viewGroup.context)
        val viewHolder = TrainingViewHolder(itemView)
        var layoutParams = TableRow.LayoutParams(cellWidth, ViewGroup.LayoutParams.MATCH_PARENT)

        /**
         * Category screens replace the fixed-width, full-height cell with a full-width,
         * wrap-height one.
         */
        if (isFromCatalogCategories) {
            layoutParams = TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        viewHolder.itemView.layoutParams = layoutParams
        return viewHolder
    }

    override fun onBindViewHolder(viewHolder: TrainingViewHolder, i: Int) {
        // The factory takes a `RealmObject`, so the item is cast up first and the result cast down
        // to `Training`.
        val training = EntitiesFactory.entityForRealmObject(getItem(i) as RealmObject) as Training
        (viewHolder.itemView as CatalogTrainingView).configureWithTraining(training, true)
        // The listener is replaced on every bind so that it captures the training now shown, not
        // the one from a recycled row.
        viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                EventsTrackingManager.trackEvent(
                        "TrainingFromHome",
                        "Navigation",
                        CollectionUtils.orderedMapFromPairs("training", training.uid), false)
                NavigationUtils.showTraining(v.context, training)
            }
        })
    }

    /**
     * Every row uses this single type.
     */
    override fun getItemViewType(position: Int): Int {
        return TYPE_TRAINING
    }

    companion object {

        const val TYPE_TRAINING = -1
    }
}
