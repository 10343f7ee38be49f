/*
 * Shows one training category: its valid sub-categories as grid cells and its valid trainings as
 * full-width rows, each group under a localized header, or a lone caption when both are empty.
 * onCreate looks the category up again from its uid argument. onViewCreated sets up the grid, the
 * spacing and the Realm query, and refreshContent builds the flat item list that the adapter, the
 * span lookup and the spacing all read by view type. While the fragment is resumed, a Realm
 * listener reruns refreshContent on each change of the trainings.
 */
package com.cylelix.lom.catalog.categories

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TableRow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cylelix.framework.utils.CollectionUtils
import com.cylelix.lom.AbstractFragment
import com.cylelix.lom.R
import com.cylelix.lom.catalog.CatalogSectionHeaderView
import com.cylelix.lom.catalog.trainings.CatalogTrainingView
import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.model.impl.TrainingCategory
import com.cylelix.lom.data.model.realm.RealmTraining
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.home.BottomNavigationItemDescription
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.views.HeaderView
import io.realm.RealmChangeListener
import io.realm.RealmResults

/**
 * A category of the catalog: its sub-categories (a grid, as on the catalog home) and its trainings (a list).
 * The list follows the changes of the trainings (download, progress, new trainings in the category).
 */
class CatalogCategoriesFragment : AbstractFragment() {

    /**
     * Null when the argument is missing; then the header gets null titles and the list stays
     * empty.
     */
    private var category: TrainingCategory? = null
    private var trainings: RealmResults<RealmTraining>? = null
    private val adapter = CategoryContentAdapter()
    /**
     * One listener instance, so that onPause removes the same object that onResume added.
     */
    private val trainingsListener = RealmChangeListener<RealmResults<RealmTraining>> { refreshContent() }

    override fun getLayoutResource(): Int = R.layout.fragment_catalog_categories

    override fun analyticsScreenViewName(): String = "CatalogCategory"

    override fun showTabs(): Boolean = true

    override fun tabItem(): BottomNavigationItemDescription = BottomNavigationItemDescription.TRAININGS

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uid = arguments?.getString(ARG_CATEGORY_ID)
        // Only the uid travels in the Bundle; the entity is looked up again each time the fragment
        // is created.
        category = if (uid == null) null else EntitiesFactory.entityForUID<TrainingCategory>("TrainingCategory", uid)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val currentCategory = category
        view.findViewById<HeaderView>(R.id.catalogCategoriesHeaderView).bind(currentCategory?.title,
            currentCategory?.parent?.title)

        val columns = resources.getInteger(R.integer.catalog_home_grid_column_number)
        val layoutManager = GridLayoutManager(context, columns)
        // Category cells take the configured category span. Headers, trainings and the empty
        // caption take all columns, so each sits on its own row.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (adapter.getItemViewType(position) == VIEW_TYPE_CATEGORY) {
                    resources.getInteger(R.integer.catalog_home_grid_category_span)
                } else {
                    columns
                }
            }
        }
        val recyclerView = view.findViewById<RecyclerView>(R.id.catalogCategoriesRecyclerView)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(CategoryContentSpacing(resources.getDimensionPixelSize(R.dimen.multi_home_global_padding), layoutManager))

        // The query is made here, before onResume, so the listener added there has results to
        // attach to.
        trainings = Training.trainingsForCategory(currentCategory)
        refreshContent()
    }

    override fun onResume() {
        super.onResume()
        trainings?.addChangeListener(trainingsListener)
        // Refreshing on resume picks up changes made while the listener was off.
        refreshContent()
    }

    override fun onPause() {
        trainings?.removeChangeListener(trainingsListener)
        super.onPause()
    }

    override fun configureStyle() {
        requireView().setBackgroundColor(styleManager.colorForKey("catalog.background"))
    }

    private fun refreshContent() {
        // Without a category nothing is rebuilt, and the adapter keeps what it had.
        val currentCategory = category ?: return
        val content = mutableListOf<Any>()

        // Children dropped from Realm are skipped. The rest are ordered by position, then by
        // title, with a missing title sorting as empty text.
        val children = currentCategory.children.list()
            .filter { it.isRealmObjectValid }
            .sortedWith(compareBy<TrainingCategory> { it.position }.thenBy { it.title ?: "" })
        if (children.isNotEmpty()) {
            content.add("CatalogueViewController.catalogue.caption".localized())
            content.addAll(children)
        }

        // Invalid Realm trainings are dropped, and a null query gives an empty list.
        val categoryTrainings = trainings?.filter { it.isValid }.orEmpty()
        if (categoryTrainings.isNotEmpty()) {
            content.add("CatalogueViewController.trainings.caption".localized())
            content.addAll(categoryTrainings)
        }

        // With neither sub-categories nor trainings, a lone header String shows the empty-category
        // caption.
        if (content.isEmpty()) {
            content.add("CatalogueViewController.emptyCategory.caption".localized())
        }
        adapter.setData(content)
    }

    /**
     * Spacing of the content: the sub-categories in an even grid, the headers and trainings over the whole width.
     */
    private inner class CategoryContentSpacing(private val spacing: Int, private val layoutManager: GridLayoutManager) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            // RecyclerView clears outRect before each call, so this return leaves no offsets, and
            // sides left unset below, such as top, stay 0.
            if (position == RecyclerView.NO_POSITION) {
                return
            }
            if (adapter.getItemViewType(position) == VIEW_TYPE_CATEGORY) {
                val spanCount = layoutManager.spanCount
                val spanSize = layoutManager.spanSizeLookup.getSpanSize(position).coerceAtLeast(1)
                val columns = (spanCount / spanSize).coerceAtLeast(1)
                val column = layoutManager.spanSizeLookup.getSpanIndex(position, spanCount) / spanSize
                // Splits the edges and gaps evenly so that every cell loses the same width. With
                // spacing 12 and 3 columns, perCell is 16. Column 0 gets left 12 and right 4,
                // column 1 left 8 and right 8, and column 2 left 4 and right 12. That gives 12 at
                // each edge and 4 + 8 = 12 between cells.
                val perCell = (2 * spacing + (columns - 1) * spacing) / columns
                outRect.left = spacing + column * (spacing - perCell)
                outRect.right = perCell - outRect.left
                outRect.bottom = spacing
            } else {
                outRect.left = spacing
                outRect.right = spacing
                // Only training rows get bottom spacing; headers sit directly on what follows.
                outRect.bottom = if (adapter.getItemViewType(position) == VIEW_TYPE_TRAINING) spacing else 0
            }
        }
    }

    private inner class CategoryContentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val data: MutableList<Any> = mutableListOf()

        /**
         * The whole list is replaced and redrawn, with no per-item diff.
         */
        fun setData(content: List<Any>) {
            data.clear()
            data.addAll(content)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = data.size

        /**
         * getOrNull maps a position outside the data to the header type instead of throwing.
         */
        override fun getItemViewType(position: Int): Int = when (data.getOrNull(position)) {
            is String -> VIEW_TYPE_HEADER
            is TrainingCategory -> VIEW_TYPE_CATEGORY
            is RealmTraining -> VIEW_TYPE_TRAINING
            else -> VIEW_TYPE_HEADER
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView: View = when (viewType) {
                VIEW_TYPE_CATEGORY -> CatalogCategoryView(parent.context)
                VIEW_TYPE_TRAINING -> CatalogTrainingView(parent.context)
                else -> CatalogSectionHeaderView(parent.context)
            }
            // The width fills the row and the height wraps the content.
            itemView.layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)
            return object : RecyclerView.ViewHolder(itemView) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (val item = data[position]) {
                is String -> (holder.itemView as CatalogSectionHeaderView).setTitle(item)
                is TrainingCategory -> {
                    (holder.itemView as CatalogCategoryView).bind(item)
                    // Listeners are set on every bind, so a recycled view opens the item it shows
                    // now.
                    holder.itemView.setOnClickListener { NavigationUtils.showTrainingCategory(item) }
                }
                is RealmTraining -> {
                    val training = EntitiesFactory.entityForRealmObject<Training>(item)
                    (holder.itemView as CatalogTrainingView).configureWithTraining(training, false)
                    // The event carries the training uid and the category uid, which may be null,
                    // and is tracked before the training opens.
                    holder.itemView.setOnClickListener { v ->
                        EventsTrackingManager.trackEvent("TrainingFromCategory", "Navigation",
                            CollectionUtils.orderedMapFromPairs("training", training.uid, "category", category?.uid), false)
                        NavigationUtils.showTraining(v.context, training)
                    }
                }
            }
        }
    }

    companion object {
        private const val ARG_CATEGORY_ID = "arg_category_id"

        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_CATEGORY = 1
        private const val VIEW_TYPE_TRAINING = 2

        @JvmStatic
        fun newInstance(category: TrainingCategory): CatalogCategoriesFragment {
            return CatalogCategoriesFragment().apply {
                arguments = Bundle().apply { putString(ARG_CATEGORY_ID, category.uid) }
            }
        }
    }
}
