package com.cylelix.lom.wall.notifications

import androidx.lifecycle.MutableLiveData
import com.cylelix.framework.utils.AlertsUtils
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.archi.RxViewModel
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.utils.configuration.AppConfig
import com.cylelix.lom.wsTom.services.api.Social
import com.cylelix.lom.wsTom.services.response.social.notifications.Notification
import io.reactivex.rxjava3.kotlin.subscribeBy

/**
 * The learner's social notifications (Social API): the number of unread ones, shown by the wall's banner,
 * and the pages of the notifications list. Shared by the wall and the notifications screen (activity scope).
 */
class NotificationViewModel : RxViewModel() {

    /** Number of notifications not read yet */
    val notificationNumber = MutableLiveData<Int>(0)

    /** The notifications loaded, newest first */
    val notifications = MutableLiveData<List<Notification>>(ArrayList())

    /** A page is being loaded */
    val loading = MutableLiveData<Boolean>(false)

    /**
     * Total from the server's last page answer. It stays 0 until a page has loaded, so
     * hasMoreNotifications is false until then.
     */
    private var totalCount = 0

    /** @return true when the server has notifications not loaded yet */
    val hasMoreNotifications: Boolean
        get() = notifications.value!!.size < totalCount

    /**
     * The unread count is fetched as soon as the model exists, so the wall's banner has it before
     * the list is opened.
     */
    init {
        refreshUnreadNotificationsNumber()
    }

    /** @return true when the learner has social notifications (logged, social API enabled) */
    private fun isSocialAvailable(): Boolean {
        val learner = Learner.currentLearner()
        // For a guest, no learner, or a disabled social API, no Social call is made.
        return learner != null && !learner.learnerLoggedAsGuest() && !AppConfig.sharedInstance().disableSocialApi()
    }

    fun refreshUnreadNotificationsNumber() {
        if (!isSocialAvailable()) {
            return
        }
        autoDispose(
            Social.getNotificationsUnreadNumber().subscribeBy(
                onError = {
                    LogUtils.e("getNotificationsUnreadNumber ON ERROR : ${it.message}")
                },
                onNext = {
                    LogUtils.i("getNotificationsUnreadNumber ON NEXT : ${it.response}")
                    notificationNumber.value = it.response.count
                }
            )
        )
    }

    /** Loads the newest notifications again (the list restarts from them) */
    fun loadFirstPage() {
        loadPage(0)
    }

    /** Loads the notifications that follow the ones loaded */
    fun loadNextPage() {
        // A page already loading would be requested again at the same offset.
        if (loading.value == true || !hasMoreNotifications) {
            return
        }
        // The offset is the number already loaded: with 40 loaded, the next request asks for 20
        // from offset 40.
        loadPage(notifications.value!!.size)
    }

    private fun loadPage(offset: Int) {
        if (!isSocialAvailable()) {
            // Without social, the list empties and the loading flag is never raised.
            notifications.value = ArrayList()
            return
        }
        // doFinally lowers it again on success or error. It runs after onNext, so observers see
        // the new list while loading is still true.
        loading.value = true
        autoDispose(
            Social.getNotificationsList(offset, NOTIFICATIONS_PER_PAGE)
                .doFinally { loading.value = false }
                .subscribeBy(
                    onError = {
                        LogUtils.e("getNotificationsList ON ERROR : ${it.message}")
                        it.printStackTrace()
                        AlertsUtils.networkError()
                        notifications.value = notifications.value
                    },
                    onNext = {
                        LogUtils.i("getNotificationsList ON NEXT : offset : $offset totalCount : ${it.response.totalCount}")
                        totalCount = it.response.totalCount
                        val loaded = if (offset == 0) ArrayList() else ArrayList(notifications.value!!)
                        // a notification may have moved to the next page since the previous one was loaded
                        val known = loaded.mapTo(HashSet()) { notification -> notification.identifier }
                        loaded.addAll(it.response.items.filter { notification -> notification.identifier !in known })
                        notifications.value = loaded
                    }
                )
        )
        // The unread count is refetched with every page request, not after its answer.
        refreshUnreadNotificationsNumber()
    }

    /** Marks the notification as read (for the server too): the list gets a read copy of it */
    fun markAsRead(notification: Notification) {
        // Already read: no copy, no decrement, no request.
        if (notification.read) {
            return
        }
        // A new list of copies, so observers get a new value and the notification passed in stays
        // unchanged.
        notifications.value = notifications.value!!.map { if (it.identifier == notification.identifier) it.copy(read = true) else it }
        // Never below 0, even if the count was fetched before this notification arrived.
        notificationNumber.value = maxOf(0, (notificationNumber.value ?: 0) - 1)

        // Request body {"read": true}.
        val request = hashMapOf<String, Any>(READ_KEY to true)
        autoDispose(
            Social.setNotificationAsRead(notification.identifier, request).subscribeBy(
                onError = {
                    LogUtils.e("setNotificationAsRead ON ERROR : ${it.message}")
                },
                onNext = {
                    LogUtils.i("setNotificationAsRead ON NEXT : $it")
                }
            )
        )
    }

    /** Marks all the learner's notifications as read (for the server too) */
    fun markAllAsRead() {
        // Marked before the server answers. On error, loadFirstPage reloads the list and also
        // refetches the unread count, so the server's state comes back.
        notifications.value = notifications.value!!.map { if (it.read) it else it.copy(read = true) }
        notificationNumber.value = 0

        val request = hashMapOf<String, Any>(READ_KEY to true)
        autoDispose(
            Social.markAllNotificationsAsRead(request).subscribeBy(
                onError = {
                    LogUtils.e("markAllNotificationsAsRead ON ERROR : ${it.message}")
                    AlertsUtils.networkError()
                    loadFirstPage()
                },
                onNext = {
                    LogUtils.i("markAllNotificationsAsRead ON NEXT : $it")
                }
            )
        )
    }

    companion object {
        private const val NOTIFICATIONS_PER_PAGE = 20
        private const val READ_KEY = "read"
    }
}
