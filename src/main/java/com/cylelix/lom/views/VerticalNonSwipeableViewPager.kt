/*
 * A ViewPager that can show its pages stacked vertically and can have touch paging switched off.
 * In vertical mode, a page transformer cancels the usual horizontal slide and moves pages along Y
 * instead. Touch events have their X and Y swapped, so the base class's horizontal drag logic
 * reacts to vertical drags. configurePageTransition uses reflection to swap the pager's internal
 * scroller for one that ignores requested durations and always uses a fixed one. Orientation is
 * applied at construction and again on every setOrientation call.
 */
package com.cylelix.lom.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.Interpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager
import java.lang.reflect.Field

class VerticalNonSwipeableViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    //region Properties
    private var scroller: FixedSpeedScroller? = null
    /**
     * updateOrientation treats any value other than ORIENTATION_VERTICAL as horizontal, but
     * onTouchEvent swaps coordinates for any value other than ORIENTATION_HORIZONTAL.
     */
    private var currentOrientation: Int = ORIENTATION_HORIZONTAL
    /**
     * When false, both touch handlers return false, so the pager neither intercepts nor consumes
     * touches; only touch input is affected.
     */
    private var isSwipeable = true
    //endregion

    //region Getter / Setter
    fun setOrientation(orientation: Int) {
        this.currentOrientation = orientation
        // The transformer is reapplied at once, so the change affects the pages already shown.
        this.updateOrientation()
    }

    fun setIsSwipeable(isSwipeable: Boolean) {
        this.isSwipeable = isSwipeable
    }
    //endregion

    //region Lifecycle
    init {
        this.updateOrientation()
    }
    //endregion

    //region Internal helpers
    private fun updateOrientation() {
        if (this.currentOrientation == ORIENTATION_VERTICAL) {
            // The true argument reverses the drawing order of pages.
            this.setPageTransformer(true, VerticalPageTransformer())
        } else {
            this.setPageTransformer(true, null)
        }

        // Turns off the edge glow at the ends of the page range.
        this.overScrollMode = OVER_SCROLL_NEVER
    }

    fun configurePageTransition(transitionDuration: Int, interpolator: Interpolator?) {
        try {
            val viewPager: Class<*> = ViewPager::class.java
            val scroller: Field
            // This relies on ViewPager's private field name; if the lookup or assignment throws
            // one of the exceptions caught below, the pager keeps its default scroller.
            scroller = viewPager.getDeclaredField("mScroller")
            scroller.isAccessible = true

            this.scroller = FixedSpeedScroller(this, this.context, interpolator)
            // From here on, every page scroll lasts this many milliseconds, whatever duration
            // ViewPager requests.
            this.scroller!!.setFixedDuration(transitionDuration)
            scroller[this] = this.scroller
        } catch (e: NoSuchFieldException) {
        } catch (e: IllegalArgumentException) {
        } catch (e: IllegalAccessException) {
        }
    }

    private fun swapXY(ev: MotionEvent): MotionEvent {
        val width = this.width.toFloat()
        val height = this.height.toFloat()

        // Each axis is scaled into the other axis's range. With width 1080 and height 1920, a
        // touch at (540, 960) becomes (540 * 1080 / 1920 ... ) — more simply, y=960 gives newX 540
        // and x=540 gives newY 960.
        val newX = ev.y / height * width
        val newY = ev.x / width * height

        // The event is changed in place, so the caller's MotionEvent also holds the swapped
        // coordinates.
        ev.setLocation(newX, newY)

        return ev
    }
    //endregion

    //region Touch events
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (isSwipeable == false) {
            return false
        }

        return if (this.currentOrientation == ORIENTATION_HORIZONTAL) {
            super.onInterceptTouchEvent(ev)
        } else {
            var intercepted = super.onInterceptTouchEvent(this.swapXY(ev))
            // The swap is its own inverse, so applying it a second time restores the original x
            // and y.
            this.swapXY(ev) // return touch coordinates to original reference frame for any child views
            intercepted
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (isSwipeable == false) {
            return false
        }

        // In vertical mode, the base drag logic receives swapped coordinates, so a vertical drag
        // reads as a horizontal one.
        return super.onTouchEvent(
            if (this.currentOrientation != ORIENTATION_HORIZONTAL) this.swapXY(
                ev
            ) else ev
        )
    }
    //endregion

    //region Internal classes
    private inner class VerticalPageTransformer : PageTransformer {
        override fun transformPage(view: View, position: Float) {
            // position is the page's offset from the current page, in page widths; pages more than
            // one page away are hidden.
            if (position < -1) {
                view.alpha = 0f
            } else if (position <= 1) {
                view.alpha = 1f
                // On a 1080x1920 page at position 0.5, translationX is -540, which cancels the
                // horizontal offset, and translationY is -960, so the page moves up by half its
                // height.
                view.translationX = view.width * -position
                val yPosition = position * view.height
                view.translationY = -yPosition
            } else {
                view.alpha = 0f
            }
        }
    }

    class FixedSpeedScroller : Scroller {
        /**
         * Duration in milliseconds for every scroll; it is 5000 until setFixedDuration is called.
         */
        private var mDuration = 5000
        private val pager: VerticalNonSwipeableViewPager

        constructor(pager: VerticalNonSwipeableViewPager, context: Context?) : super(context) {
            this.pager = pager
        }

        constructor(pager: VerticalNonSwipeableViewPager, context: Context?, interpolator: Interpolator?) : super(
            context,
            interpolator
        ) {
            this.pager = pager
        }

        constructor(
            pager: VerticalNonSwipeableViewPager,
            context: Context?,
            interpolator: Interpolator?,
            flywheel: Boolean
        ) : super(context, interpolator, flywheel) {
            this.pager = pager
        }

        fun setFixedDuration(duration: Int) {
            mDuration = duration
        }

        /**
         * The duration passed in is discarded.
         */
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, mDuration)
        }

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
            super.startScroll(startX, startY, dx, dy, mDuration)
        }
    }
    //endregion

    //region Constants
    companion object {
        const val ORIENTATION_HORIZONTAL = 0
        const val ORIENTATION_VERTICAL = 1
    }
    //endregion
}
