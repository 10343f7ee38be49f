/*
 * Shows a banner with the message, optional button and a chosen icon. The icon is picked in order:
 * the given drawable, then the info icon when there is no path, then a remote image fetched
 * through Fresco, then a local asset. A picture becomes an avatar with a dot; every fallback is
 * the info icon with the same dot color. The banner's hide listener calls onDismissed, which lets
 * the MessageQueue go on. With a remote image, the banner waits until the fetch ends, and the
 * queue keeps this message until then.
 */
package com.cylelix.lom.utils.messages

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import com.cylelix.framework.utils.AlertsUtils
import com.cylelix.lom.LOMCoreApplication
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.utils.DrawableUtils
import com.cylelix.lom.utils.configuration.StyleManager
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.tapadoo.alerter.OnHideAlertListener

/**
 * A banner (push notification received while the app is open): [message] with an icon, and an
 * optional button. The icon is [icon], else the round picture at [imagePath] (an asset or a URL),
 * else the information icon.
 */
class MessageDescriptionAlerter(
    private val icon: Drawable?,
    private val imagePath: String?,
    private val message: String?,
    private val actionTitle: String?,
    private val action: View.OnClickListener?
) : MessageDescription() {

    override fun show(onDismissed: Runnable) {
        when {
            icon != null -> alert(icon, onDismissed)
            // This check also makes imagePath non-null for the branches below.
            imagePath.isNullOrEmpty() -> alert(defaultIcon(), onDismissed)
            AssetsManager.sharedInstance().isExternalURL(imagePath) -> loadRemoteImage(imagePath, onDismissed)
            else -> {
                // An asset that is missing or not a BitmapDrawable gets the info icon instead.
                val bitmap = (AssetsManager.sharedInstance().imageForFile(imagePath) as? BitmapDrawable)?.bitmap
                alert(if (bitmap != null) avatarIcon(bitmap) else defaultIcon(), onDismissed)
            }
        }
    }

    private fun alert(drawable: Drawable, onDismissed: Runnable) {
        AlertsUtils.alert(drawable, message, actionTitle, action, OnHideAlertListener { onDismissed.run() })
    }

    private fun loadRemoteImage(url: String, onDismissed: Runnable) {
        val dataSource = Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(Uri.parse(url)), null)
        dataSource.subscribe(object : BaseBitmapDataSubscriber() {
            // A null bitmap leads to the info icon. A bitmap without a config is copied as
            // ARGB_8888.
            override fun onNewResultImpl(bitmap: Bitmap?) {
                // the pipeline recycles its bitmap once this returns: keep a copy
                val copy = bitmap?.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, false)
                alert(if (copy != null) avatarIcon(copy) else defaultIcon(), onDismissed)
            }

            // A failed fetch still shows the banner, with the info icon, so the queue is not left
            // waiting.
            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                alert(defaultIcon(), onDismissed)
            }
        }, UiThreadImmediateExecutorService.getInstance())
    }

    /**
     * The avatar and the info icon both take their dot color from DOT_COLOR_KEY, so every banner's
     * dot matches.
     */
    private fun avatarIcon(bitmap: Bitmap): Drawable =
        DrawableUtils.getAvatarWithPoint(LOMCoreApplication.get(), bitmap, StyleManager.sharedInstance().colorForKey(DOT_COLOR_KEY))

    private fun defaultIcon(): Drawable =
        DrawableUtils.getIconWithPoint(R.drawable.ic_alert_info, StyleManager.sharedInstance().colorForKey(DOT_COLOR_KEY), Color.WHITE)

    companion object {
        private const val DOT_COLOR_KEY = "alert.dot.info"
    }
}
