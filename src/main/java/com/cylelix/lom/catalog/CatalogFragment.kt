/*
 * Shows the catalog screen in a grid backed by one CatalogAdapter. It loads the learner's current
 * trainings, the recommended trainings and the top-level training categories from the default
 * Realm and hands them to that adapter. The layout manager sizes each cell by the adapter's view
 * type, and a spacing decorator is attached. While the fragment is resumed, a Realm change
 * listener on the recommended results forwards each change to the adapter. onViewCreated must load
 * the sections before onResume, because registering the listener reads the lateinit results.
 */
package com.cylelix.lom.catalog

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cylelix.lom.AbstractFragment
import com.cylelix.lom.R
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.model.impl.Training
import com.cylelix.lom.data.model.impl.TrainingCategory
import com.cylelix.lom.data.model.realm.RealmTraining
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.home.ActionBarController
import com.cylelix.lom.home.BottomNavigationItemDescription
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.configuration.ConfigurationManager
import com.cylelix.lom.utils.configuration.StyleManager
import io.realm.RealmChangeListener
import io.realm.RealmResults

class CatalogFragment : AbstractFragment() {

    /**
     * Filled by refreshSections; onResume and the listener read them.
     */
    private lateinit var currentTrainings: RealmResults<RealmTraining>
    private lateinit var recommendedTrainings: RealmResults<RealmTraining>
    private lateinit var trainingCategories: List<TrainingCategory>

    private var adapter: CatalogAdapter = CatalogAdapter()
    /**
     * Ignores the callback argument and passes the stored results, the ones the listener is
     * registered on.
     */
    private val listener = RealmChangeListener<RealmResults<RealmTraining>> { adapter.updateRecommendedTrainings(recommendedTrainings) }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_catalog
    }

    override fun analyticsScreenViewName(): String {
        return "Catalog";
    }

    override fun showTabs(): Boolean {
        return true
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Needed for onCreateOptionsMenu to be called.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tablet = ConfigurationManager.isTablet()
        val gridColumnsCount = resources.getInteger(R.integer.catalog_home_grid_column_number)
        val gridLayoutManager = GridLayoutManager(context, gridColumnsCount)

        // recycler view configuration
        view.findViewById<RecyclerView>(R.id.catalogRecyclerView).layoutManager = gridLayoutManager
        view.findViewById<RecyclerView>(R.id.catalogRecyclerView).adapter = adapter

        // grid item span lookup: training categories cells use the category span,
        // other cells use the other span
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Looked up per position on layout. Categories use the category span, while titles and
            // training lists use the other span. If the other span equals the column count, those
            // rows fill a whole row.
            override fun getSpanSize(position: Int): Int {
                return if (adapter.getItemViewType(position) == CatalogAdapter.VIEW_TYPE_CATEGORY) {
                    resources.getInteger(R.integer.catalog_home_grid_category_span)
                } else {
                    resources.getInteger(R.integer.catalog_home_grid_other_span)
                }
            }
        }

        // decoration
        val spacing = resources.getDimensionPixelSize(R.dimen.multi_home_global_padding)
        val decorator = CatalogHomeSpacingItemDecorator(tablet, spacing, adapter, gridLayoutManager)
        view.findViewById<RecyclerView>(R.id.catalogRecyclerView).addItemDecoration(decorator)

        // Loads the sections here, which sets the results that onResume registers the listener on.
        refreshSections()
    }


    override fun onResume() {
        super.onResume()

        // Listening only while resumed means no adapter update arrives while the fragment is
        // paused.
        recommendedTrainings.addChangeListener(listener)
    }

    override fun onPause() {
        // This drops every listener on these results, not only this fragment's.
        recommendedTrainings.removeAllChangeListeners()

        super.onPause()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.fragment_menu_catalog, menu)

        DrawableUtils.tintAllMenuIcons(menu, StyleManager.sharedInstance().colorForKey("navbar.icon.default"))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the add-training action is handled here; the return value still comes from the
        // superclass.
        if (item.itemId == R.id.action_add_training) {
            NavigationUtils.showTrainingRegistration(requireContext())
        }
        return super.onOptionsItemSelected(item)
    }

    override fun configureStyle() {
        val catalogBackgroundColor = StyleManager.sharedInstance().colorForKey("catalog.background")
        requireView().setBackgroundColor(catalogBackgroundColor)
    }

    private fun refreshSections() {
        // Each call queries again and resets the adapter with configure, which redraws the whole
        // list.
        val realm = RealmManager.getDefaultRealm()
        currentTrainings = Training.currentTrainingsForLearner(realm, Learner.currentLearner(realm))
        recommendedTrainings = Training.recommendedRealmTrainingsForLearner(realm)
        trainingCategories = TrainingCategory.topLevelTrainingCategories(realm)

        adapter.configure(currentTrainings, recommendedTrainings, trainingCategories)
    }

    override fun leftButtonMode(): ActionBarController.LeftButtonMode {
        // The left action-bar button is shown as home only when the custom home page is enabled.
        return if (ConfigurationManager.get().customHomePageEnabled) {
            ActionBarController.LeftButtonMode.HOME
        } else {
            ActionBarController.LeftButtonMode.HIDDEN
        }
    }

    override fun tabItem(): BottomNavigationItemDescription {
        return BottomNavigationItemDescription.TRAININGS
    }


    companion object {

        fun newInstance(): CatalogFragment {
            return CatalogFragment()
        }
    }
}
