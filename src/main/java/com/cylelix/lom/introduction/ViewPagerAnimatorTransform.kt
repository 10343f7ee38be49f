package com.cylelix.lom.introduction

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * Page transformer of the introduction carousel: the pages animate their own content while they scroll
 * (title fading and sliding, button rising...). The pager only tells each page where it is.
 */
class ViewPagerAnimatorTransform : ViewPager.PageTransformer {

    /**
     * A page that animates its content with its position.
     */
    interface AnimatorListener {
        /**
         * @param page the page view
         * @param position the position of the page relative to the current one: 0 when it is shown,
         * -1 when it is one page to the left, 1 one page to the right
         */
        fun transformPage(page: View, position: Float)
    }

    override fun transformPage(page: View, position: Float) {
        val listener = when {
            page is AnimatorListener -> page
            // For a page inflated inside a wrapper layout, the listener is its first child. That
            // child receives the page view, not itself.
            page is android.view.ViewGroup && page.childCount > 0 && page.getChildAt(0) is AnimatorListener -> page.getChildAt(0) as AnimatorListener
            else -> null
        }
        // Pages without a listener are left as the pager placed them.
        listener?.transformPage(page, position)
    }
}
