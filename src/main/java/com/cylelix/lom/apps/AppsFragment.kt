/*
 * Hosts the apps grid: a GridLayoutManager whose column count comes from the
 * apps_grid_column_number resource, with section-aware span sizes and decoration, backed by one
 * AppsAdapter instance. Sections are reloaded from the default Realm on start, on configuration
 * change, and on each HomeUpdatedEvent. The bus registration lasts only from onStart to onStop, so
 * updates arriving while stopped are picked up by the reload in the next onStart.
 */
package com.cylelix.lom.apps

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.cylelix.lom.AbstractFragment
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.model.impl.HomeSection
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.events.HomeUpdatedEvent
import com.cylelix.lom.home.ActionBarController
import com.cylelix.lom.home.BottomNavigationItemDescription
import com.cylelix.lom.utils.configuration.ConfigurationManager
import com.cylelix.lom.utils.configuration.StyleManager
import kotlinx.android.synthetic.main.fragment_apps.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AppsFragment : AbstractFragment() {

    /**
     * A single adapter instance survives list re-initialisation, so rebuilding the layout keeps
     * the adapter.
     */
    private val appAdapter = AppsAdapter()
    private lateinit var layoutManager: GridLayoutManager
    private var columnNumber = 0

    companion object {
        fun newInstance(): AppsFragment {
            return AppsFragment()
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration happens before the reload, so an update posted during the reload is still
        // delivered.
        EventBus.getDefault().register(this)
        refreshSections()
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * The column resource can differ per configuration, so the grid is rebuilt and the sections
     * reloaded, then the banner recomputes its padding.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        columnNumber = resources.getInteger(R.integer.apps_grid_column_number)
        layoutManager.spanCount = columnNumber
        initList()
        refreshSections()

        appsBanner.updatePadding()
    }

    override fun configureStyle() {
        val styleManager = StyleManager.sharedInstance()

        // The banner cover comes from the asset path, and the background colour key
        // "apps.background" is also the overlay colour of item images.
        appsBanner.configure(R.dimen.fresco_category_banner_ratio, R.dimen.catalog_category_cover_horizontal_padding)
        appsBanner.setCover(AssetsManager.sharedInstance(), "customer/covers/apps.jpg")
        appsRecyclerView.setBackgroundColor(styleManager.colorForKey("apps.background"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initList()
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_apps
    }

    override fun showTabs(): Boolean {
        return true
    }

    /**
     * A new GridLayoutManager is created on each call, and the span lookup receives the
     * RecyclerView it works on.
     */
    private fun initList() {
        columnNumber = resources.getInteger(R.integer.apps_grid_column_number)
        layoutManager = GridLayoutManager(context, columnNumber)

        appsRecyclerView.layoutManager = layoutManager
        appsRecyclerView.adapter = appAdapter

        layoutManager.spanSizeLookup = SectionSpanSizeLookup(appsRecyclerView)
        // replace the previous decoration so they don't stack on re-init
        if (appsRecyclerView.itemDecorationCount > 0)
            appsRecyclerView.removeItemDecorationAt(0)
        appsRecyclerView.addItemDecoration(SectionDecorator())
    }

    private fun refreshSections() {
        // Reads all sections from the default Realm on every call; no caching happens here.
        val sections = HomeSection.allHomeSections(RealmManager.getDefaultRealm())
        appAdapter.setSections(sections)
    }

    /**
     * MAIN thread mode keeps adapter updates on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: HomeUpdatedEvent) {
        refreshSections()
    }

    //region BottomNavigation
    override fun leftButtonMode(): ActionBarController.LeftButtonMode {
        // The HOME left button appears only when the custom home page is enabled; otherwise it is
        // hidden.
        return if (ConfigurationManager.get().customHomePageEnabled) {
            ActionBarController.LeftButtonMode.HOME
        } else {
            ActionBarController.LeftButtonMode.HIDDEN
        }
    }

    override fun tabItem(): BottomNavigationItemDescription =
            BottomNavigationItemDescription.APPS
    //endregion
}
