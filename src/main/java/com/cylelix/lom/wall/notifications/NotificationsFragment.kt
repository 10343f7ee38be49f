/*
 * Shows the notifications held by the activity-scoped NotificationViewModel and drives its paging.
 * onResume and pull-to-refresh reload the first page, and the adapter's load-more callback asks
 * for the next one. The model's notifications LiveData refills the adapter, and its loading
 * LiveData drives the refresh spinner and the empty state. Clicks arrive as EventBus events while
 * the fragment is started. Each click marks the notification read, then opens a replies thread or
 * the comment list of the communication found in Realm by social activity id.
 */
package com.cylelix.lom.wall.notifications

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.cylelix.framework.utils.AlertsUtils
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.AbstractFragment
import com.cylelix.lom.R
import com.cylelix.lom.data.model.impl.Communication
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.events.notifications.NotificationItemClickEvent
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.utils.recyclerView.InfiniteAdapter
import com.cylelix.lom.utils.recyclerView.NoAnimationLinearLayoutManager
import com.cylelix.lom.views.NoDataView
import com.cylelix.lom.views.itemDecorators.DividerItemDecorator
import com.cylelix.lom.wsTom.services.api.Social
import com.cylelix.lom.wsTom.services.response.social.Comment
import com.cylelix.lom.wsTom.services.response.social.notifications.Notification

import io.reactivex.rxjava3.kotlin.subscribeBy

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The learner's social notifications, newest first, loaded page by page. A click on one marks it as read and
 * opens what it is about: the thread of the comment concerned, or the comments of the communication. The menu
 * marks them all as read.
 */
class NotificationsFragment : AbstractFragment(), SwipeRefreshLayout.OnRefreshListener, InfiniteAdapter.OnLoadMoreListener {

    /**
     * Set in onViewCreated, which runs before onResume, the menu action and the list callbacks
     * that use it.
     */
    private lateinit var notificationModel: NotificationViewModel
    /**
     * Created once per fragment instance and attached to the RecyclerView of each new view in
     * configureList.
     */
    private val adapter = NotificationsAdapter()

    companion object {
        fun newInstance(): NotificationsFragment {
            return NotificationsFragment()
        }
    }

    override fun getLayoutResource(): Int = R.layout.fragment_notifications

    override fun analyticsScreenViewName(): String = "Notifications"

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu is not called and the mark-all-read action does
        // not appear.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // shared with the wall, whose banner shows the number of unread notifications
        notificationModel = ViewModelProvider(requireActivity()).get(NotificationViewModel::class.java)

        configureList(view)

        // Bound to the view's lifecycle so updates stop once the view is destroyed; observing
        // delivers the current list right away.
        notificationModel.notifications.observe(viewLifecycleOwner, Observer { notifications ->
            updateList(notifications)
        })
        notificationModel.loading.observe(viewLifecycleOwner, Observer { loading ->
            val swipeRefreshLayout = this.view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout) ?: return@Observer
            // the list's own loading row shows the next pages
            if (!loading || !adapter.isLoading) {
                // The spinner is turned on only when the adapter is not in its load-more state. It
                // is always turned off, so a next-page load (loading true, adapter.isLoading true)
                // leaves the spinner as it was.
                swipeRefreshLayout.isRefreshing = loading
            }
            // When a load ends with an empty list the empty state is shown; updateList is what
            // hides it again once items arrive.
            if (!loading && notificationModel.notifications.value?.isEmpty() == true) {
                this.view?.findViewById<View>(R.id.noDataView)?.visible()
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Registration in onStart and unregistration in onStop confine click events to the started
        // state, delivered on the main thread.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        // Each resume restarts the list from offset 0, dropping any later pages loaded before.
        notificationModel.loadFirstPage()
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.fragment_menu_notifications, menu)
        DrawableUtils.tintMenuIcon(menu.findItem(R.id.action_read_all), styleManager.colorForKey("navbar.icon.default"))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_read_all) {
            // The model marks every loaded notification read and zeroes the count before the
            // server answers; on a server error it reloads the first page.
            notificationModel.markAllAsRead()
            EventsTrackingManager.trackEvent("NotificationsAllRead", "Social", null, false)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    // endregion

    // region Configuration

    override fun configureStyle() {
        val view = view ?: return
        view.setBackgroundColor(styleManager.colorForKey("wall.notifications.background"))

        view.findViewById<NoDataView>(R.id.noDataView).configure(
            null,
            R.drawable.ic_alert_push,
            "wall.notification.noResults".localized(),
            null,
            null,
            null,
            null,
            styleManager.colorForKey("emptyState.picto")
        )
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeColors(styleManager.colorForKey("pullToRefresh.arrow"))
    }

    private fun configureList(view: View) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = NoAnimationLinearLayoutManager(requireContext())

        val divider = GradientDrawable()
        divider.setColor(styleManager.colorForKey("wall.notifications.items.separator"))
        divider.setSize(1, resources.getDimensionPixelSize(R.dimen.header_list_divider_height))
        recyclerView.addItemDecoration(DividerItemDecorator(requireContext(), divider, 0, false, false))

        // Load-more stays off until the first updateList sets it from hasMoreNotifications.
        adapter.shouldLoadMore = false
        adapter.setOnLoadMoreListener(this)
        recyclerView.adapter = adapter

        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(this)
    }

    private fun updateList(notifications: List<Notification>) {
        // Read before updateList, so the load-more state in force when the page was requested
        // decides whether moreDataLoaded is called.
        val wasLoadingMore = adapter.isLoading
        adapter.updateList(notifications)
        if (wasLoadingMore) {
            // the new items were inserted before the loading row, which goes now
            adapter.moreDataLoaded(notifications.size, 0)
        }
        // For example, 20 loaded out of a totalCount of 45 keeps load-more on; 45 of 45 turns it
        // off.
        adapter.shouldLoadMore = notificationModel.hasMoreNotifications

        val view = view ?: return
        // An empty list keeps the empty state hidden while a load is still running.
        if (notifications.isEmpty() && notificationModel.loading.value != true) {
            view.findViewById<View>(R.id.noDataView).visible()
        } else {
            view.findViewById<View>(R.id.noDataView).gone()
        }
    }

    // endregion

    // region SwipeRefreshLayout.OnRefreshListener, InfiniteAdapter.OnLoadMoreListener

    override fun onRefresh() {
        notificationModel.loadFirstPage()
    }

    override fun onLoadMore() {
        // The model can have nothing more, for example after a refresh lowered the total, while
        // the adapter still asked for more.
        if (notificationModel.hasMoreNotifications) {
            notificationModel.loadNextPage()
        } else {
            // Closes the pending load-more at the current count and switches load-more off, since
            // no page will arrive.
            adapter.moreDataLoaded(adapter.getCount(), 0)
            adapter.shouldLoadMore = false
        }
    }

    // endregion

    // region Opening a notification

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NotificationItemClickEvent) {
        val notification = event.notification
        // Marked read before opening, so the row and the unread count are updated even though
        // another screen opens.
        notificationModel.markAsRead(notification)
        EventsTrackingManager.trackEvent("NotificationOpened", "Social", null, false)
        openNotification(notification)
    }

    private fun openNotification(notification: Notification) {
        val comment = notification.comment
        val subject = notification.subjectIdentifier
        if (comment != null) {
            // The comment takes the notification's socialActivityId when it has none, so the
            // replies screen has an activity to work with.
            if (comment.socialActivityId == null) {
                comment.socialActivityId = notification.socialActivityId
            }
            // Example: subject "c42", activity "a1", comment "c99" opens the thread of c42. A
            // subject that is empty, "a1" or "c99" opens the replies of the comment itself
            // instead.
            if (!subject.isNullOrEmpty() && subject != notification.socialActivityId && subject != comment.identifier) {
                // a reply (or a reaction to a reply): the thread is the one of the comment it is about
                openThread(subject, notification.socialActivityId)
            } else {
                NavigationUtils.showRepliesList(comment, false, true)
            }
            return
        }

        // no comment: the notification is about a communication
        val socialActivityId = notification.socialActivityId ?: subject
        // The communication is looked up only locally in the default Realm; when it is unknown,
        // nothing opens and the case is only logged.
        val communication = Communication.getCommunicationBySocialActivityId(RealmManager.getDefaultRealm(), socialActivityId)
        if (communication != null) {
            NavigationUtils.showCommentList(communication)
        } else {
            LogUtils.i("No communication known for the notification " + notification.identifier)
        }
    }

    private fun openThread(commentIdentifier: String, socialActivityId: String?) {
        // Fetches the parent comment over the Social API; on failure a network error alert is
        // shown and nothing opens.
        manageObservable(Social.getComment(commentIdentifier).subscribeBy(
            onError = {
                LogUtils.e("getComment ON ERROR : " + it.message)
                AlertsUtils.networkError()
            },
            onNext = {
                val parentComment: Comment = it.response
                if (parentComment.socialActivityId == null) {
                    // Same fallback as for a comment carried by the notification.
                    parentComment.socialActivityId = socialActivityId
                }
                NavigationUtils.showRepliesList(parentComment, false, true)
            }
        ))
    }

    // endregion
}
