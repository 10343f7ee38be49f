/*
 * Runs the wall's social actions on a Communication and opens the Android share sheet for it. The
 * like, share and bookmark methods each return a server-call Observable; on every emitted response
 * they first update the Communication inside a Realm transaction and then track an analytics
 * event. The local record therefore changes only after the server answers, and only once the
 * stream is subscribed. Like and bookmark choose the opposite call from the item's state when the
 * method is called, not when it is subscribed. launchShareIntent stands apart from these streams:
 * it builds share intents and downloads the image first for image items.
 */
package com.cylelix.lom.utils.wall

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.cylelix.framework.utils.AlertsUtils
import com.cylelix.framework.utils.CollectionUtils
import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.data.archive.ArchivableMap
import com.cylelix.lom.data.model.impl.Communication
import com.cylelix.lom.data.types.WallItemType
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.serverConnection.ServerConnection
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.analytics.EventsTrackingManager
import com.cylelix.lom.wsTom.services.api.Wall
import com.cylelix.lom.wsTom.tools.RealmRxHelper
import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject

object WallActionsManager {

    /**
     * Key in an image Communication's data map whose value is the image path used to build the
     * download URL.
     */
    const val IMAGE_KEY = "image"

    /**
     * Toggle: a liked item yields the unlike call followed by communication.unlike(), otherwise
     * like followed by communication.like(). The state is read here, so two calls made before the
     * first response lands build the same request twice.
     */
    fun likeObservable(communication: Communication): Observable<JSONObject> {
        return if (communication.isLiked()) {
            Wall.unlike(communication.uid)
                .doOnNext(RealmRxHelper.doInTransaction {
                    communication.unlike()
                })
                .doOnNext {
                    EventsTrackingManager.trackEvent("CommunicationUnliked", "Social",
                        CollectionUtils.orderedMapFromPairs("communication", communication.uid), false)
                }
        } else {
            Wall.like(communication.uid)
                .doOnNext(RealmRxHelper.doInTransaction {
                    communication.like()
                })
                .doOnNext {
                    EventsTrackingManager.trackEvent("CommunicationLiked", "Social",
                        CollectionUtils.orderedMapFromPairs("communication", communication.uid), false)
                }
        }
    }

    /**
     * Not a toggle: every call posts a share, calls communication.share(), then tracks
     * CommunicationShared.
     */
    fun shareObservable(communication: Communication): Observable<JSONObject> {
        return Wall.share(communication.uid)
            .doOnNext(RealmRxHelper.doInTransaction {
                communication.share()
            })
            .doOnNext {
                EventsTrackingManager.trackEvent("CommunicationShared", "Social",
                    CollectionUtils.orderedMapFromPairs("communication", communication.uid), false)
            }
    }

    /**
     * Same toggle scheme as likeObservable, but it sets the isFavorite flag directly instead of
     * calling a model method.
     */
    fun bookmarkObservable(communication: Communication): Observable<JSONObject> {
        return if (communication.isFavorite()) {
            Wall.unbookmark(communication.uid)
                .doOnNext(RealmRxHelper.doInTransaction {
                    communication.isFavorite = false
                })
                .doOnNext {
                    EventsTrackingManager.trackEvent("CommunicationUnbookmarked", "Social",
                        CollectionUtils.orderedMapFromPairs("communication", communication.uid), false)
                }
        } else {
            Wall.bookmark(communication.uid)
                .doOnNext(RealmRxHelper.doInTransaction {
                    communication.isFavorite = true
                })
                .doOnNext {
                    EventsTrackingManager.trackEvent("CommunicationBookmarked", "Social",
                        CollectionUtils.orderedMapFromPairs("communication", communication.uid), false)
                }
        }
    }

    /**
     * For IMAGE items the image is fetched first and the chooser opens in the download callback;
     * every other item shares only shareUrl as plain text. An image item's data must be an
     * ArchivableMap, otherwise the cast throws.
     */
    fun launchShareIntent(context: Context, communication: Communication) {
        val url = communication.shareUrl
        if (WallItemType.fromString(communication.type) === WallItemType.IMAGE) {
            // stringFromObject turns the map entry into the path that getImageDownloadUrl expects.
            val imagePath = ValuesUtils.stringFromObject((communication.data as ArchivableMap<*>)[IMAGE_KEY])
            val downloadUrl = DrawableUtils.getImageDownloadUrl(imagePath)

            ServerConnection.sharedInstance().downloadFileToTempFolderAndExecuteCode(context, downloadUrl, object : ServerConnection.UriRunnable() {
                override fun run() {
                    // Instagram gets the downloaded image, every other text-sharing app gets the URL
                    val intents = mutableListOf<Intent>()

                    // The Instagram intent is added unconditionally and carries the file through
                    // EXTRA_STREAM, using the uri exposed by the runnable.
                    intents.add(Intent(Intent.ACTION_SEND).apply {
                        type = "image/*"
                        putExtra(Intent.EXTRA_STREAM, uri)
                        `package` = "com.instagram.android"
                    })

                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/plain"
                    intent.putExtra(Intent.EXTRA_TEXT, url)
                    val packageManager = context.packageManager
                    // Lists every activity that accepts plain-text ACTION_SEND (flags 0). Each one
                    // then gets its own intent pinned to its package, so it shows up in the
                    // chooser.
                    val activityInfos = packageManager.queryIntentActivities(intent, 0)

                    for (info in activityInfos) {
                        val packageName = info.activityInfo.packageName
                        intents.add(Intent(Intent.ACTION_SEND).apply {
                            type = "text/plain"
                            putExtra(Intent.EXTRA_TEXT, url)
                            `package` = packageName
                        })
                    }

                    if (intents.isEmpty()) {
                        AlertsUtils.alertError("MainActivity.noApplicationFoundError.message".localized())
                    } else {
                        // The chooser wraps an empty Intent, so its choices come from
                        // EXTRA_INITIAL_INTENTS: the Instagram image intent plus the per-package
                        // text intents.
                        val chooser = Intent.createChooser(Intent(), "globals.share".localized())
                        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toTypedArray<Parcelable>())
                        context.startActivity(chooser)
                    }
                }
            })
        } else {
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            sharingIntent.putExtra(Intent.EXTRA_TEXT, url)
            // startActivity throws ActivityNotFoundException when nothing can handle the chooser;
            // the exception is caught and shown as an error alert instead.
            try {
                context.startActivity(Intent.createChooser(sharingIntent, "globals.share".localized()))
            } catch (e: ActivityNotFoundException) {
                AlertsUtils.alertError("MainActivity.noApplicationFoundError.message".localized())
            }
        }
    }
}
