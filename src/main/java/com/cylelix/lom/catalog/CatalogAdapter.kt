/*
 * Turns three Realm-backed sources into one flat, mixed list of RecyclerView rows. Each row is a
 * section title string, a whole training result set or a single category. The row type comes from
 * each element's runtime class, and binding casts the element back to that class. configure
 * replaces everything and redraws the whole list. updateRecommendedTrainings rebuilds the same
 * list but reports only the recommended section appearing or disappearing at positions 2 and 3.
 * configure must run first, because the other paths read the lateinit sources.
 */
package com.cylelix.lom.catalog

import android.view.View
import android.view.ViewGroup
import android.widget.TableRow
import androidx.recyclerview.widget.RecyclerView
import com.cylelix.framework.utils.CollectionUtils
import com.cylelix.lom.catalog.categories.CatalogCategoryView
import com.cylelix.lom.catalog.trainings.CatalogTrainingListView
import com.cylelix.lom.data.model.impl.TrainingCategory
import com.cylelix.lom.data.model.realm.RealmTraining
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.utils.NavigationUtils
import io.realm.RealmResults

class CatalogAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows in display order; with recommendations and three categories it holds title, current
     * results, title, recommended results, title and the three categories, eight rows in all.
     */
    private val data: MutableList<Any> = mutableListOf()

    /**
     * Records whether the recommended title and list are in data, so updateRecommendedTrainings
     * can tell an insertion from a removal.
     */
    private var hasRecommended = false
    private lateinit var currentTrainings: RealmResults<RealmTraining>
    private lateinit var recommendedTrainings: RealmResults<RealmTraining>
    private lateinit var trainingCategories: List<TrainingCategory>

    fun configure(currentTrainings: RealmResults<RealmTraining>, recommendedTrainings: RealmResults<RealmTraining>, trainingCategories: List<TrainingCategory>) {
        updateData(currentTrainings, recommendedTrainings, trainingCategories)

        // reloading data
        notifyDataSetChanged()
    }

    /**
     * Clears and refills data from the given sources. The current section always takes rows 0 and
     * 1, even when its results are empty, which keeps the recommended section at a fixed position
     * 2.
     */
    private fun updateData(currentTrainings: RealmResults<RealmTraining>, recommendedTrainings: RealmResults<RealmTraining>, trainingCategories: List<TrainingCategory>) {
        data.clear()

        this.currentTrainings = currentTrainings
        this.recommendedTrainings = recommendedTrainings
        this.trainingCategories = trainingCategories

        data.add("CatalogueViewController.currentTrainings.caption".localized())
        data.add(this.currentTrainings)

        if (!CollectionUtils.isEmpty(recommendedTrainings)) {
            data.add("CatalogueViewController.recommendedTrainings.caption".localized())
            data.add(this.recommendedTrainings)
        }

        if (!CollectionUtils.isEmpty(trainingCategories)) {
            data.add("CatalogueViewController.catalogue.caption".localized())
            data.addAll(trainingCategories)
        }
        hasRecommended = !recommendedTrainings.isEmpty()
    }

    /**
     * Compares the state before and after the rebuild. A section that appears is inserted as two
     * rows at 2, and one that disappears is removed as two rows there. A change inside a section
     * that stays present sends no notification from here.
     */
    fun updateRecommendedTrainings(recommendedTrainings: RealmResults<RealmTraining>) {
        val previousHasRecommended = hasRecommended
        val newHasRecommended = !recommendedTrainings.isEmpty()

        // updating data
        updateData(currentTrainings, recommendedTrainings, trainingCategories)

        // updating view
        if (!previousHasRecommended && newHasRecommended) {
            notifyItemRangeInserted(2, 2)
            notifyItemChanged(2)
        } else if (previousHasRecommended && !newHasRecommended) {
            notifyItemRangeRemoved(2, 2)
        }

        hasRecommended = !this.recommendedTrainings.isEmpty()
    }

    /**
     * Each view type gets its own view built in code; an unknown type falls back to a header view.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            VIEW_TYPE_HEADER -> holder = HeaderViewHolder(CatalogSectionHeaderView(viewGroup.context))
            VIEW_TYPE_TRAININGS -> holder = TrainingListViewHolder(CatalogTrainingListView(viewGroup.context))
            VIEW_TYPE_CATEGORY -> holder = CategoryViewHolder(CatalogCategoryView(viewGroup.context))
            else -> holder = HeaderViewHolder(CatalogSectionHeaderView(viewGroup.context))
        }

        // full width, content height for every item
        val layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)
        holder.itemView.layoutParams = layoutParams

        return holder
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Each cast matches the class that getItemViewType tested for the same position; a -1 type
        // binds nothing.
        when (getItemViewType(position)) {
            VIEW_TYPE_HEADER -> (viewHolder.itemView as CatalogSectionHeaderView).setTitle(data[position] as String)
            VIEW_TYPE_TRAININGS -> (viewHolder.itemView as CatalogTrainingListView).bind(data[position] as RealmResults<RealmTraining>)
            VIEW_TYPE_CATEGORY -> {
                // Category rows get both their content and a click handler, since the holder is
                // reused for other categories.
                val category = data[position] as TrainingCategory
                (viewHolder.itemView as CatalogCategoryView).bind(category)
                (viewHolder as CatalogAdapter.CategoryViewHolder).configureWithTrainingCategory(category)
            }
        }
    }

    /**
     * Positions outside data give -1; the fragment's span lookup also calls this, so it checks the
     * index rather than assuming it.
     */
    override fun getItemViewType(position: Int): Int {
        var type = -1
        if (position in data.indices) {
            val obj = data[position]
            type = when (obj) {
                is String -> VIEW_TYPE_HEADER
                is RealmResults<*> -> VIEW_TYPE_TRAININGS
                is TrainingCategory -> VIEW_TYPE_CATEGORY
                else -> -1
            }
        }
        return type
    }

    /**
     * Counted from the sources rather than from data: two current rows, plus two with
     * recommendations, plus one title and one row per category; with recommendations and three
     * categories that gives 4 + 3 + 1 = 8, matching data's size.
     */
    override fun getItemCount(): Int {
        var count = if (!CollectionUtils.isEmpty(recommendedTrainings)) 4 else 2
        if (!CollectionUtils.isEmpty(trainingCategories)) {
            count += trainingCategories.size + 1
        }
        return count
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class TrainingListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun configureWithTrainingCategory(category: TrainingCategory) {
            // Setting the listener on each bind replaces the one left by the category previously
            // shown in this recycled view.
            itemView.setOnClickListener({ NavigationUtils.showTrainingCategory(category) })
        }
    }

    companion object {
        /**
         * Also read by CatalogFragment's span lookup to give categories their own span.
         */
        const val VIEW_TYPE_HEADER = 0
        const val VIEW_TYPE_TRAININGS = 1
        const val VIEW_TYPE_CATEGORY = 2
    }
}
