/*
 * Shows trainings as a horizontally scrolling list with a placeholder for when it is empty. The
 * layout manager, empty view and item spacing are set once at construction. bind then attaches an
 * adapter built over a RealmResults query of trainings.
 */
package com.cylelix.lom.catalog.trainings

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.cylelix.lom.R
import com.cylelix.lom.data.model.realm.RealmTraining
import com.cylelix.lom.views.itemDecorators.DividerItemDecorator

import io.realm.RealmResults
import kotlinx.android.synthetic.main.view_catalog_training_list.view.*

class CatalogTrainingListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    // This is assigned only by bind, so reading it before the first bind throws
    // UninitializedPropertyAccessException.
    private lateinit var adapter: CatalogTrainingsAdapter

    init {
        init(context)
    }

    private fun init(context: Context) {
        inflate(context, R.layout.view_catalog_training_list, this)

        // Vertical applies to this container's own children. The horizontal scrolling comes from
        // the recycler's layout manager.
        orientation = LinearLayout.VERTICAL

        configureStyle()
    }

    private fun configureStyle() {
        catalogTrainingListRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Registers the placeholder as the list's empty view.
        catalogTrainingListRecyclerView.setEmptyView(catalogTrainingListPlaceholder)
        // Item spacing comes from the shared multi_home_list_item_spacing dimension, converted to
        // whole pixels.
        val eventDecorator = DividerItemDecorator(context, resources.getDimensionPixelSize(R.dimen.multi_home_list_item_spacing), false, false)
        catalogTrainingListRecyclerView.addItemDecoration(eventDecorator)
    }

    fun bind(realmTrainings: RealmResults<RealmTraining>) {
        // Each bind builds a new adapter and replaces the previous one rather than updating it.
        adapter = CatalogTrainingsAdapter(realmTrainings)
        catalogTrainingListRecyclerView.adapter = adapter
    }
}
