/*
 * Builds, caches and tints Android drawables and color state lists for views, and turns image
 * references into local paths or download URLs. The shape helpers each create a new
 * GradientDrawable. The state-list and badge helpers reuse those shapes as their layers. The tint
 * helpers recolor drawables already attached to switches, checkboxes, progress bars, text fields,
 * menus or Lottie animations. Asset images go through a process-wide in-memory map keyed by file
 * name, which is filled on first lookup and emptied only by clearDrawableCache.
 */
package com.cylelix.lom.utils

import android.R
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ScaleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.OvalShape
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.widget.CompoundButtonCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.LOMCoreApplication
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.serverConnection.ServerURLBuilder
import com.cylelix.lom.utils.configuration.StyleManager

import java.util.HashMap

object DrawableUtils {
    private val TAG = DrawableUtils::class.java.simpleName
    /**
     * Maps an asset file name to the drawable loaded for it. Every caller asking for the same name
     * gets the same Drawable instance, so changing that object's state affects every view that
     * shows it.
     */
    private var cachedDrawables: MutableMap<String, Drawable> = HashMap()

    @JvmStatic
    fun cachedDrawableForFile(file: String): Drawable? {
        // Uses the shared AssetsManager instance.
        return cachedDrawableForFile(AssetsManager.sharedInstance(), file)
    }

    @JvmStatic
    fun cachedDrawableForFile(assetsManager: AssetsManager, file: String) : Drawable? {
        // A load that returns null is not stored, so each later call for that file asks the
        // AssetsManager again and returns null until the image can be loaded.
        if (!cachedDrawables.containsKey(file)) {
            val drawable = assetsManager.imageForFile(file)
            if (drawable != null) {
                cachedDrawables[file] = drawable
            }
        }
        return cachedDrawables[file]
    }

    @JvmStatic
    fun clearDrawableCache() {
        // Drops every cached entry, so the next lookups reload their images from the
        // AssetsManager.
        cachedDrawables.clear()
    }

    @JvmStatic
    fun getRoundedRectangleDrawable(radius: Int, color: Int): Drawable {
        val drawable = GradientDrawable()

        drawable.setColor(color)
        drawable.shape = GradientDrawable.RECTANGLE
        // The radius is in pixels, and the same radius applies to all four corners.
        drawable.cornerRadius = radius.toFloat()

        return drawable
    }

    @JvmStatic
    fun getRoundDrawable(color: Int): Drawable {
        val drawable = GradientDrawable()

        drawable.setColor(color)
        drawable.shape = GradientDrawable.OVAL

        return drawable
    }

    @JvmStatic
    fun getRectangularDrawable(color: Int): Drawable {
        val drawable = GradientDrawable()

        drawable.setColor(color)
        drawable.shape = GradientDrawable.RECTANGLE

        return drawable
    }

    @JvmStatic
    fun getRingDrawable(color: Int, width: Int): Drawable {
        val drawable = GradientDrawable()

        // Only a stroke is set here, with width as its thickness in pixels, drawn around an oval.
        drawable.setStroke(width, color)
        drawable.shape = GradientDrawable.OVAL

        return drawable
    }

    @JvmStatic
    @JvmOverloads
    fun getGradientDrawable(color1: Int, color2: Int, orientation: GradientDrawable.Orientation, shape: Int = GradientDrawable.RECTANGLE): Drawable {
        val drawable = GradientDrawable()

        // The gradient runs from color1 to color2 in the direction given by orientation; shape
        // defaults to a rectangle for callers that omit it.
        drawable.colors = intArrayOf(color1, color2)
        drawable.orientation = orientation
        drawable.shape = shape

        return drawable
    }

    @JvmStatic
    fun getRoundDrawable(color: Int, borderColor: Int, borderWidth: Int): Drawable {
        // The cast holds because getRoundDrawable(color) always returns a GradientDrawable.
        val drawable = getRoundDrawable(color) as GradientDrawable
        drawable.setStroke(borderWidth, borderColor)
        return drawable
    }

    // Tints the image drawable of an imageView in a new color
    @JvmStatic
    fun tintImageDrawable(imageView: ImageView, color: Int) {
        if (imageView.drawable != null) {
            // mutate() gives this view's drawable its own state, so the tint does not spread to
            // other drawables loaded from the same resource.
            val drawable: Drawable? = imageView.drawable.mutate()

            if (drawable != null) {
                val wrapped: Drawable = DrawableCompat.wrap(drawable)
                DrawableCompat.setTint(wrapped, color)
            }
        }
    }

    @JvmStatic
    fun tintDrawable(drawable: Drawable?, color: Int) {
        if(drawable != null) {
            DrawableCompat.setTint(DrawableCompat.wrap(drawable).mutate(), color)
        }
    }

    /**
     * Tints a SwitchCompat with the inputed colors
     * @param switchCompat: The SwitchCompat widget being tinted
     * @param unselectedColor: Color of the widget in the inactive state
     * @param selectedColor: Color of the widget in the active state
     */
    @JvmStatic
    fun tintSwitchCompat(switchCompat: SwitchCompat, unselectedColor: Int, selectedColor: Int) {
        // The track keeps each color's RGB but takes alpha 170 of 255. For example, 0xFF2196F3
        // becomes 0xAA2196F3, so the track looks lighter than the thumb.
        val offColor = Color.argb(170, Color.red(unselectedColor),
                Color.green(unselectedColor), Color.blue(unselectedColor))
        val onColor = Color.argb(170, Color.red(selectedColor),
                Color.green(selectedColor), Color.blue(selectedColor))

        // ColorStateList uses the first spec that matches. The unchecked spec only matches when
        // the switch is not checked, so index 0 holds the off colors and index 1 the on colors.
        val thumbEnabledStates = arrayOf(intArrayOf(-R.attr.state_checked), intArrayOf(R.attr.state_checked))
        val thumbColors = intArrayOf(unselectedColor, selectedColor)
        val trackColors = intArrayOf(offColor, onColor)

        // The thumb and the track share the same state specs but get separate color arrays: solid
        // colors for the thumb, translucent ones for the track.
        DrawableCompat.setTintList(DrawableCompat.wrap(switchCompat.thumbDrawable),
                ColorStateList(thumbEnabledStates, thumbColors))
        DrawableCompat.setTintList(DrawableCompat.wrap(switchCompat.trackDrawable),
                ColorStateList(thumbEnabledStates, trackColors))
    }

    /**
     * Tints a SwitchCompat with the inputed color, using light gray for the inactive state
     * @param switchCompat: The SwitchCompat widget being tinted
     * @param color: Color of the widget in the active state
     */
    @JvmStatic
    fun tintSwitchCompat(switchCompat: SwitchCompat, color: Int) {
        // Same scheme as the two-color overload, with light gray fixed as the unchecked thumb
        // color and, at alpha 170, as the unchecked track color.
        val offColor = Color.argb(170, Color.red(Color.LTGRAY),
                Color.green(Color.LTGRAY), Color.blue(Color.LTGRAY))
        val onColor = Color.argb(170, Color.red(color),
                Color.green(color), Color.blue(color))

        val thumbEnabledStates = arrayOf(intArrayOf(-R.attr.state_checked), intArrayOf(R.attr.state_checked))
        val thumbColors = intArrayOf(Color.LTGRAY, color)
        val trackColors = intArrayOf(offColor, onColor)

        DrawableCompat.setTintList(DrawableCompat.wrap(switchCompat.thumbDrawable),
                ColorStateList(thumbEnabledStates, thumbColors))
        DrawableCompat.setTintList(DrawableCompat.wrap(switchCompat.trackDrawable),
                ColorStateList(thumbEnabledStates, trackColors))
    }

    /**
     * Tints a checkbox widget, compatible for all versions of Android
     */
    @JvmStatic
    fun tintCheckboxCompat(checkBox: AppCompatCheckBox, color: Int) {
        val checkStates = arrayOf(intArrayOf(-R.attr.state_checked), intArrayOf(R.attr.state_checked))
        // Both states get the same color, so the checkbox box is tinted identically whether it is
        // checked or not.
        val checkColors = intArrayOf(color, color)

        CompoundButtonCompat.setButtonTintList(checkBox, ColorStateList(checkStates, checkColors))
    }

    // Tints the Drawable of a ProgressBar in the given color
    @JvmStatic
    fun tintProgressBar(progressBar: ProgressBar, color: Int) {
        // Only the indeterminate drawable is filtered. MULTIPLY scales each pixel by the color, so
        // white areas take the color and dark areas stay dark.
        progressBar.indeterminateDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
    }

    // Tints an EditText background with the given color
    @JvmStatic
    fun tintEditText(editText: EditText, color: Int) {
        val background = editText.background
        // Mutating first keeps the tint from reaching other EditTexts whose backgrounds share the
        // same resource state.
        background.mutate()
        val wrapped = DrawableCompat.wrap(background)
        DrawableCompat.setTint(wrapped, color)
        // The wrapped drawable is assigned back so the tint is shown on the view.
        editText.background = wrapped
    }

    @JvmStatic
    fun tintAllMenuIcons(menu: Menu, color: Int) {
        // Walks every item by index and gives each one the same color.
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            tintMenuIcon(item, color)
        }
    }

    @JvmStatic
    fun tintMenuIcon(item: MenuItem, color: Int) {
        val drawable = item.icon
        if (drawable != null) {
            try {
                drawable.mutate()
                // SRC_ATOP keeps the icon's alpha shape and replaces its colors with the given
                // one.
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                item.icon = drawable
            } catch (e: Exception) {
                LogUtils.e(TAG, "Failed to update menu item color")
                e.printStackTrace()
            }
        }
    }


    @JvmStatic
    fun tintLottie(
        lottieView: LottieAnimationView?,
        color: Int
    ) {
        // A null view is ignored.
        if (lottieView == null) {
            return
        }
        val colorFilter = SimpleColorFilter(color)
        // The "**" key path matches every content element at any depth, so the whole animation
        // takes the single color.
        val keyPath = KeyPath("**")
        val callback = LottieValueCallback<ColorFilter>(colorFilter)
        lottieView.addValueCallback<ColorFilter>(
            keyPath,
            LottieProperty.COLOR_FILTER,
            callback
        )
    }

    @JvmStatic
    fun getEnabledDisabledColors(style: StyleManager, enabledColorKey: String, disabledColorKey: String): ColorStateList {
        // The disabled spec comes first and only matches a view that is not enabled. For example,
        // a disabled button gets colorForKey(disabledColorKey).
        val fontColorStates = arrayOf(intArrayOf(-R.attr.state_enabled), intArrayOf(R.attr.state_enabled))
        val fontColors = intArrayOf(
                style.colorForKey(disabledColorKey),
                style.colorForKey(enabledColorKey)
        )
        return ColorStateList(fontColorStates, fontColors)
    }

    @JvmStatic
    fun getEnabledDisabledDrawable(style: StyleManager, enabledColorKey: String, disabledColorKey: String): StateListDrawable {
        val drawable = StateListDrawable()

        // Each state gets its own new rectangle filled with the color read from the style key.
        drawable.addState(intArrayOf(-R.attr.state_enabled), getRectangularDrawable(style.colorForKey(disabledColorKey)))
        drawable.addState(intArrayOf(R.attr.state_enabled), getRectangularDrawable(style.colorForKey(enabledColorKey)))

        return drawable
    }

    @JvmStatic
    fun getSelectedUnselectedDrawable(style: StyleManager, selectedColorKey: String, unselectedColorKey: String): StateListDrawable {
        val drawable = StateListDrawable()

        // The same layout as the enabled/disabled drawable, but switched by the selected state.
        drawable.addState(intArrayOf(-R.attr.state_selected), getRectangularDrawable(style.colorForKey(unselectedColorKey)))
        drawable.addState(intArrayOf(R.attr.state_selected), getRectangularDrawable(style.colorForKey(selectedColorKey)))

        return drawable
    }

    @JvmStatic
    fun getUsableImagePath(assetsManager: AssetsManager,imageUrl: String?): String? {
        imageUrl?.let {
            // A path the AssetsManager already has locally is returned unchanged; any other path
            // is resolved into a download URL. A null input gives null.
            return if (!assetsManager.fileExists(imageUrl)) getImageDownloadUrl(imageUrl) else imageUrl
        }
        return null
    }
    @JvmStatic
    fun getImageDownloadUrl(imageUrl: String?): String? {
        if (imageUrl == null) {
            return null
        }
        // An empty string is treated like null and gives no URL.
        if (TextUtils.isEmpty(imageUrl)) {
            return null
        }
        return if (!imageUrl.startsWith("http")) {
            ServerURLBuilder.getFullDownloadUrl(imageUrl)
        } else imageUrl
    }

    @JvmStatic
    fun getVideoPlayerDrawable(context:Context, pictoRes:Int): Drawable {
        // The pictogram is inflated without a theme and tinted with the style color
        // "videoPlayer.picto".
        val pictoDrawable= VectorDrawableCompat.create(context.resources, pictoRes, null)
        pictoDrawable?.setTint(StyleManager.sharedInstance().colorForKey("videoPlayer.picto"))
        val background = ShapeDrawable(OvalShape())
        // The oval background is filtered with black at alpha 120, giving a dark translucent disc
        // behind the pictogram.
        background.setColorFilter(Color.argb(120,0,0,0), PorterDuff.Mode.DST_ATOP)
        // The layer order puts the background first, so it is drawn under the pictogram.
        return LayerDrawable(arrayOf(background,pictoDrawable))
    }

    @JvmStatic
    fun getTintedDrawable(context: Context, drawableID: Int, @ColorInt color: Int):Drawable?{
        val drawable = ContextCompat.getDrawable(context,drawableID)
        // The tint is applied to a mutated wrapper, while the drawable first loaded is what is
        // returned.
        tintDrawable(drawable,color)
        return drawable
    }

    @JvmStatic
    fun getVectorDrawableCompat(
            context: Context,
            resourceID: Int
    ): Drawable? {
        // Below Lollipop, VectorDrawableCompat inflates the vector resource; from Lollipop on, the
        // platform loader is used with the context theme.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            VectorDrawableCompat.create(context.resources, resourceID, context.theme)
        } else {
            context.resources.getDrawable(resourceID, context.theme)
        }
    }

    @JvmStatic
    fun getIconWithPoint(@DrawableRes iconResID: Int, @ColorInt dotColor: Int, @ColorInt iconColor: Int = Color.WHITE): Drawable{
        // Inflates from the application's resources with no theme.
        val drawable= VectorDrawableCompat.create(LOMCoreApplication.get().resources, iconResID, null)
        if(iconColor == Color.WHITE){
            drawable?.setTint(Color.WHITE)
        }else{
            drawable?.setTint(iconColor)
        }
        val badge = getRoundDrawable(dotColor) as GradientDrawable
        // ScaleDrawable shrinks the dot by 0.7 of the way toward zero as the level goes from 10000
        // to 0. At level 1, a 100 px wide bound gives a dot about 30 px wide, anchored to the top
        // end corner. At level 0 nothing would be drawn, which is why the level is set.
        val dr = ScaleDrawable(badge,Gravity.END or Gravity.TOP, 0.7f,0.7f)
        dr.level = 1
        // The icon is the lower layer and the dot is drawn over it.
        val arr = arrayOf(drawable, dr)
        return LayerDrawable(arr)
    }

    @JvmStatic
    fun getAvatarWithPoint(context: Context, bitmap: Bitmap, @ColorInt dotColor: Int): Drawable {
        val roundedDrawable = RoundedBitmapDrawableFactory.create(context.resources, bitmap)
        // Crops the bitmap to a circle before the same top-end dot as in getIconWithPoint is
        // layered on top.
        roundedDrawable.isCircular = true
        val badge = getRoundDrawable(dotColor) as GradientDrawable
        val dr = ScaleDrawable(badge,Gravity.END or Gravity.TOP, 0.7f,0.7f)
        dr.level = 1
        val arr = arrayOf(roundedDrawable, dr)
        return LayerDrawable(arr)
    }

}
