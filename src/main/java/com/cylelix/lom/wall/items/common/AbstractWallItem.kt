/*
 * Base for wall cards that show one communication. Construction inflates the subclass layout,
 * finds the header and footer, and applies the style. bind stores the message and fills both
 * views. For like, share and bookmark clicks, the entity is reloaded by UID and the action goes
 * through WallActionsManager. The footer then animates, and it is rebound once the stream ends,
 * but only while this view still shows that communication.
 */
package com.cylelix.lom.wall.items.common

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.data.archive.ArchivableMap
import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.Communication
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.types.WallItemType
import com.cylelix.lom.utils.LoginManager
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.utils.configuration.StyleManager
import com.cylelix.lom.utils.wall.WallActionsManager
import com.cylelix.lom.views.RatioPlaceholderImageView
import com.cylelix.lom.wsTom.tools.SimpleDisposableObserver
import com.cylelix.tom5.acquadiparma.R

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.functions.Action

import org.json.JSONObject

abstract class AbstractWallItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), WallItemInterface, WallItemFooterView.Listener {
    /**
     * Set only by bind. Every click handler reads it, so a click before the first bind throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var message: Communication
    /**
     * Nullable because the layout may lack R.id.headerView, in which case bindHeader does nothing.
     */
    protected var headerView: WallItemHeaderView? = null
    /**
     * Non-null and assigned in init, so every subclass layout must contain R.id.footerView.
     */
    protected var footerView : WallItemFooterView

    /**
     * Read in init while the superclass part is being constructed, before subclass fields are
     * initialized. Overrides must therefore return a constant from a getter rather than from a
     * stored field.
     */
    abstract val layout: Int
    protected val styleManager = StyleManager.sharedInstance()

    protected open fun configureStyle() {
        this.setBackgroundColor(styleManager.colorForKey("wall.communications.background.default"))
    }

    /**
     * The message is stored first because the footer callbacks and updateFooterView compare
     * against this field.
     */
    override fun bind(message: Communication) {
        this.message = message
        this.bindHeader(message)
        this.bindFooter(message)
    }

    private fun bindHeader(message: Communication) {
        val authorDisplayName = message.authorDisplayName
        val authorAvatarImage = message.authorAvatarImage
        val date = message.date
        headerView?.bind(authorAvatarImage, authorDisplayName, date.time)
    }

    private fun bindFooter(message: Communication) {
        this.footerView.bind(message, this)
    }

    /**
     * Guests who are not logged in are sent to login and nothing else happens. Bookmark and
     * comment use the same gate.
     */
    override fun onLikeClick() {
        if (LoginManager.sharedInstance().guestUserNotLogged()) {
            NavigationUtils.showLogin(context, null)
            return
        }

        // Reloads the communication by UID from EntitiesFactory, so the action runs on the
        // factory's entity rather than necessarily on the bound instance.
        val finalMessage = EntitiesFactory.entityForUID("Communication", message.uid) as Communication

        // doFinally rebinds the footer whether the stream completes, fails or is disposed.
        val observable = WallActionsManager.likeObservable(finalMessage)
                .doFinally(updateFooterView(finalMessage, message))

        observable.subscribeWith(likeChangeObserverBuilder(finalMessage, message))
    }

    override fun onShareClick() {
        val finalMessage = EntitiesFactory.entityForUID("Communication", message.uid) as Communication

        WallActionsManager.launchShareIntent(context, finalMessage)

        // The share intent opens for everyone, guests included. Only non-guest learners also
        // subscribe to the share observable.
        if (!(Learner.currentLearner().learnerLoggedAsGuest()))
        {
            val observable = WallActionsManager.shareObservable(finalMessage)
                    .doFinally(updateFooterView(finalMessage, message))

            observable.subscribeWith(shareChangeObserverBuilder(finalMessage, message))
        }
    }

    override fun onBookmarkClick() {
        if (LoginManager.sharedInstance().guestUserNotLogged()) {
            NavigationUtils.showLogin(context, null)
            return
        }

        val finalMessage = EntitiesFactory.entityForUID("Communication", message.uid) as Communication

        val observable = WallActionsManager.bookmarkObservable(finalMessage)
                .doFinally(updateFooterView(finalMessage, message))

        observable.subscribeWith(bookmarkChangeObserverBuilder(finalMessage, message))
    }

    override fun onCommentClick() {
        if (LoginManager.sharedInstance().guestUserNotLogged()) {
            NavigationUtils.showLogin(context, null)
            return
        }

        NavigationUtils.showCommentList(message)
        EventsTrackingManager.trackEvent("CommentFromCommunication", "Navigation", null, false)
    }

    /**
     * Derives the ratio from the message data, and for IMAGE communications thumbnailSize takes
     * precedence over imageSize. For example, width 1200 and height 800 give 1.5, while a missing
     * size map or a zero side gives the default 1.61.
     */
    protected open fun configureImageSize(message : Communication, imageView: RatioPlaceholderImageView) {
        val data = message.data as ArchivableMap<*>
        // image or thumbnail size
        var imageSizeObject: Any? = null
        if (message.communicationType() == WallItemType.IMAGE) {
            imageSizeObject = data["thumbnailSize"]
        }
        if (imageSizeObject == null) {
            imageSizeObject = data["imageSize"]
        }
        var imageSize: Map<String, Any?>? = null
        if (imageSizeObject != null) {
            imageSize = imageSizeObject as Map<String, Any?>
        }

        if (imageSize != null) {
            val width = ValuesUtils.floatFromObject(imageSize["width"])
            val height = ValuesUtils.floatFromObject(imageSize["height"])

            if (height != 0f && width != 0f) {
                imageView.setRatio(width / height)
            } else {
                imageView.setRatio(1.61f)
            }
        } else {
            imageView.setRatio(1.61f)
        }
    }

    private fun likeChangeObserverBuilder(finalMessage: Communication, message: Communication): Observer<JSONObject> {
        return object: SimpleDisposableObserver<JSONObject>() {
            override fun onStart() {
                // Animates only when the reloaded entity equals the message that was bound when
                // the click happened.
                if (finalMessage == message) {
                    footerView.animateLike()
                }
            }
        }
    }

    private fun shareChangeObserverBuilder(finalMessage: Communication, message: Communication): Observer<JSONObject> {
        return object: SimpleDisposableObserver<JSONObject>() {
            override fun onStart() {
                if (finalMessage == message) {
                    footerView.animateShare()
                }
            }
        }
    }

    private fun bookmarkChangeObserverBuilder(finalMessage: Communication, message: Communication): Observer<JSONObject> {
        return object: SimpleDisposableObserver<JSONObject>() {
            override fun onStart() {
                if (finalMessage == message) {
                    footerView.animateBookmark()
                }
            }
        }
    }

    private fun commentChangeObserverBuilder(finalMessage: Communication, message: Communication): Observer<JSONObject> {
        return object: SimpleDisposableObserver<JSONObject>() {
            override fun onStart() {
                if (finalMessage == message) {
                    footerView.animateComment()
                }
            }
        }
    }

    /**
     * Compares against the view's current message, not the one captured at click time. A view
     * rebound to another communication before the stream ends therefore keeps its new footer.
     */
    private fun updateFooterView(finalMessage: Communication, message: Communication): Action {
        return object: Action {
            override fun run() {
                if (finalMessage == this@AbstractWallItem.message) {
                    footerView.bind(finalMessage, this@AbstractWallItem)
                }
            }
        }
    }

    /**
     * Runs while the superclass part is constructed. It inflates the subclass layout into this
     * view and lets children draw outside its bounds and padding. configureStyle is called last,
     * after the header and footer are found, so overrides can use those views but not subclass
     * fields.
     */
    init {
        inflate(context, this.layout, this)
        this.clipChildren = false
        this.clipToPadding = false
        this.orientation = VERTICAL
        this.headerView = findViewById(R.id.headerView)
        this.footerView = findViewById(R.id.footerView)
        this.configureStyle()
    }

    companion object {
        protected const val IMAGE_KEY = "image"
    }
}
