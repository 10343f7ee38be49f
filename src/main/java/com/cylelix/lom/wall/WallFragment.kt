/*
 * Shows the communications wall as a paged list with pull-to-refresh, infinite scrolling and a
 * toggle between all and bookmarked items. Network calls through Wall.getCommunications store
 * their results as entities and record the page counters, and
 * CommunicationViewModel.updateCommunications then republishes the list. Two LiveData observers
 * push that list, together with the count held by NotificationViewModel, into one WallAdapter. The
 * paging fields and the bookmark flag are shared by the first-page load, the load-more path and
 * the menu toggle. The view models must be fetched in onActivityCreated before any load runs,
 * because every load's completion step calls them.
 */
package com.cylelix.lom.wall

import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.cylelix.lom.AbstractFragment
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.Communication
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.home.ActionBarController
import com.cylelix.lom.home.BottomNavigationItemDescription
import com.cylelix.lom.utils.BackstackCode
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.configuration.ConfigurationManager
import com.cylelix.lom.utils.preferences.PreferencesUtils
import com.cylelix.lom.utils.recyclerView.InfiniteAdapter
import com.cylelix.lom.utils.recyclerView.NoAnimationLinearLayoutManager
import com.cylelix.lom.views.itemDecorators.DividerItemDecorator
import com.cylelix.lom.wall.notifications.NotificationViewModel
import com.cylelix.lom.wsTom.services.api.Home
import com.cylelix.lom.wsTom.services.api.Wall
import com.cylelix.lom.wsTom.services.response.BaseResponse

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.subscribeBy

import kotlinx.android.synthetic.main.fragment_wall.*

import org.json.JSONObject

/**
 * Acts as its own refresh and load-more listener, so a swipe goes to loadFirstPage and reaching
 * the list end goes to onLoadMore.
 */
class WallFragment : AbstractFragment(), SwipeRefreshLayout.OnRefreshListener, InfiniteAdapter.OnLoadMoreListener {

    private lateinit var communicationModel: CommunicationViewModel
    private lateinit var notificationModel: NotificationViewModel

    /**
     * Zero until a server response sets it from "page", which is why onActivityCreated uses it to
     * decide whether to start the first load.
     */
    private var currentPage: Int = 0
    /**
     * Starts at 1 so that currentPage < totalPages holds before any response and load-more stays
     * enabled.
     */
    private var totalPages: Int = 1
    private var showBookmarks = false
    /**
     * Kept on the instance, so it outlives view recreation and configureList attaches it to each
     * new RecyclerView.
     */
    private var adapter = WallAdapter()
    private val assetsManager: AssetsManager

    init {
        this.assetsManager = AssetsManager.sharedInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to the activity, so these models are shared with other fragments of the same
        // activity.
        communicationModel = ViewModelProvider(requireActivity()).get(CommunicationViewModel::class.java)
        notificationModel = ViewModelProvider(requireActivity()).get(NotificationViewModel::class.java)

        // Each observer feeds the adapter the newest value of the other LiveData, so a change to
        // either the list or the count redraws it.
        communicationModel.communications.observe(viewLifecycleOwner, Observer {
            adapter.setData(it, !showBookmarks, notificationModel.notificationNumber.value!!)
            updateRecyclerViewVisibility()
        })

        notificationModel.notificationNumber.observe(viewLifecycleOwner, Observer {
            adapter.setData(communicationModel.communications.value!!, !showBookmarks, it)
        })

        configureList()
        setShouldLoadMoreIfNeeded()

        // Skipped when this instance has already recorded a page, for example when its view is
        // recreated.
        if (currentPage == 0) {
            // Publishes the stored list in non-bookmark mode before the network reply arrives.
            communicationModel.updateCommunications(false)
            loadFirstPage()
        }
    }

    override fun onResume() {
        super.onResume()

        // Opening the wall resets the stored unread count to zero.
        PreferencesUtils.set("unreadCommunicationsCount", 0)
        communicationModel.updateCommunications(showBookmarks)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Guests get a separate menu; the loop below styles the bookmark item only if that menu
        // contains it.
        inflater.inflate(if (Learner.currentLearner().learnerLoggedAsGuest()) R.menu.fragment_menu_wall_guest else R.menu.fragment_menu_wall, menu)

        (0 until menu.size()).forEach {
            val menuItem = menu.getItem(it)
            if (menuItem.itemId == R.id.action_bookmark) {
                updateMenuOption(menuItem)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_bookmark -> {
                // Toggling the filter restarts paging from page 0 under the new mode.
                showBookmarks = !showBookmarks
                updateMenuOption(item)
                loadFirstPage()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    private fun updateMenuOption(menuItem: MenuItem) {
        context?.let {
            menuItem.icon = ContextCompat.getDrawable(it, if (showBookmarks) R.drawable.ic_wall_bookmark_selected else R.drawable.ic_wall_bookmark)
            DrawableUtils.tintMenuIcon(menuItem, styleManager.colorForKey(if (showBookmarks) "navbar.icon.selected" else "navbar.icon.default"))
        }
    }

    override fun handleOptions() {
        options?.let {
            // The "communication" option holds an entity UID; when the entity exists it is opened,
            // and the options are removed either way so they are handled only once.
            val communicationUid = it.getString("communication")
            if (!TextUtils.isEmpty(communicationUid)) {
                val communication = EntitiesFactory.entityForUID("Communication", communicationUid!!) as Communication?
                communication?.run {
                    NavigationUtils.showCommunications(requireContext(), this, 4)
                }
            }
        }
        removeOptionsFromArguments()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updatePadding()
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_wall
    }

    override fun configureStyle() {
        val wallSeparatorColor = styleManager.colorForKey("wall.separator")
        val errorText = localized("MessagesViewController.placeholder.caption")

        rootLayout.setBackgroundColor(wallSeparatorColor)
        noDataView.configure("ui/placeholders/wall.png", title = errorText, assetsManager = assetsManager)
    }

    private fun configureList() {
        val layoutManager = NoAnimationLinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager

        val itemMargin = resources.getDimensionPixelSize(R.dimen.wall_list_communication_padding)
        adapter.setItemMargin(itemMargin)
        adapter.setShouldLoadMore(true)

        val drawable = GradientDrawable()
        drawable.setColor(styleManager.colorForKey("wall.communications.separator"))
        drawable.setSize(2, resources.getDimensionPixelSize(R.dimen.wall_item_divider_height))

        // configureList runs again from updatePadding, so the decoration at index 0 is removed
        // first to keep dividers from stacking.
        if (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }
        recyclerView.addItemDecoration(DividerItemDecorator(context, drawable, 0, false, false))

        recyclerView.adapter = adapter

        val refreshColor = styleManager.colorForKey("pullToRefresh.arrow")
        swipeRefreshLayout.setColorSchemeColors(refreshColor)
        swipeRefreshLayout.setOnRefreshListener(this)
        adapter.setOnLoadMoreListener(this)
    }

    private fun loadFirstPage() {
        currentPage = 0
        totalPages = 1

        // The synthetic view may be null if the view is gone when this runs.
        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing) {
            swipeRefreshLayout.isRefreshing = true
        }

        manageObservable(Wall.getCommunications(currentPage, COMMUNICATION_PER_PAGE, showBookmarks)
                .doOnNext {
                    currentPage = it.optInt("page")
                    totalPages = it.optInt("pagecount")
                }
                .flatMap { if (!showBookmarks) {
                    if (PreferencesUtils.get("has_first_logged", false) as Boolean) { Home.refreshFeaturedCommunications() } else { PreferencesUtils.set("has_first_logged", true)
                    Observable.empty<JSONObject>() }
                } else { PreferencesUtils.set("has_first_logged", true)
                    Observable.empty<JSONObject>() } } // step 1, if necessary, refresh featured communications
                .doFinally {
                    communicationModel.updateCommunications(showBookmarks)
                    swipeRefreshLayout?.isRefreshing = false
                    updateRecyclerViewVisibility()
                }
                .filter { BaseResponse.isSuccessful(it) }
                .flatMap { EntitiesFactory.createOrUpdateEntitiesWithJSON(it.optJSONObject("response").optJSONArray("communications"), "Communication") }
                .doOnNext {
                    // Takes the count from the entity-creation result as the new notification
                    // number.
                    notificationModel.notificationNumber.value = it.response.count
                }
                .subscribeBy(onError = {
                    it.printStackTrace()
                })
        )
    }

    private fun updateRecyclerViewVisibility() {
        if (recyclerView != null && noDataView != null) {
            // An empty adapter swaps the list for the placeholder view.
            if (adapter.count == 0) {
                recyclerView.gone()
                noDataView.visible()
            } else {
                recyclerView.visible()
                noDataView.gone()
            }
        }
    }

    internal fun setShouldLoadMoreIfNeeded() {
        // Turns load-more off once the last page is reached; for example, page 3 of 3 gives false.
        adapter.setShouldLoadMore(currentPage < totalPages)
    }

    override fun onRefresh() {
        loadFirstPage()
    }

    override fun onLoadMore() {

        if (currentPage < totalPages) {
            // Size before the request, used to work out the range of newly inserted rows.
            val oldNumberOfCommunications = communicationModel.communications.value!!.size

            manageObservable(Wall.getCommunications(currentPage + 1, COMMUNICATION_PER_PAGE, showBookmarks)
                    .doFinally {
                        communicationModel.updateCommunications(showBookmarks)
                        // In normal mode the inserted range is offset by two; for example, 10 old
                        // and 20 new items give a start of 12 and a count of 10.
                        val positionStart = if (showBookmarks) oldNumberOfCommunications else oldNumberOfCommunications + 2
                        adapter.moreDataLoadedFix(positionStart, communicationModel.communications.value!!.size - oldNumberOfCommunications)
                        setShouldLoadMoreIfNeeded()
                    }
                    .subscribeBy(onError = {
                        it.printStackTrace()
                    }, onNext = {
                        currentPage = it.optInt("page")
                        totalPages = it.optInt("pagecount")
                    })
            )
        } else {
            // With no pages left, load-more is turned off and the placeholder state is checked
            // again.
            setShouldLoadMoreIfNeeded()
            updateRecyclerViewVisibility()
        }
    }

    override fun backStackCode(): String {
        return BackstackCode.COMMUNICATION_LIST
    }

    private fun updatePadding() {
        recyclerView.let {
            // If a layout pass is pending, the work waits for it; the listener removes itself so
            // it fires only once.
            if (!ViewCompat.isLaidOut(it) || it.isLayoutRequested) {
                // wait for the next layout pass before restoring the scroll position
                recyclerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        view.removeOnLayoutChangeListener(this)
                        // The position is read before configureList sets a new layout manager,
                        // which drops the scroll offset, and scrollToPosition restores it
                        // afterwards.
                        val firstVisiblePosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                        configureList()
                        recyclerView.scrollToPosition(firstVisiblePosition)
                    }
                })
            } else {
                val firstVisiblePosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                configureList()
                recyclerView.scrollToPosition(firstVisiblePosition)
            }
        }
    }

    override fun showTabs(): Boolean {
        return true
    }

    override fun leftButtonMode(): ActionBarController.LeftButtonMode {
        // The left bar button shows HOME only when a custom home page is enabled, and is hidden
        // otherwise.
        return if (ConfigurationManager.get().customHomePageEnabled) {
            ActionBarController.LeftButtonMode.HOME
        } else {
            ActionBarController.LeftButtonMode.HIDDEN
        }
    }

    override fun tabItem(): BottomNavigationItemDescription? {
        return BottomNavigationItemDescription.WALL
    }

    override fun analyticsScreenViewName(): String {
        return "Wall"
    }

    companion object {

        /**
         * Page size sent with every Wall.getCommunications request.
         */
        private const val COMMUNICATION_PER_PAGE = 10

        fun newInstance(): WallFragment {
            return WallFragment()
        }

        /**
         * Nests the options under "arg_options"; with null options the fragment gets an empty
         * arguments bundle.
         */
        fun newInstance(options: Bundle?): WallFragment {
            val arguments = Bundle()

            if (options != null) {
                arguments.putBundle("arg_options", options)
            }

            val fragment = WallFragment()
            fragment.arguments = arguments
            return fragment
        }
    }
}
