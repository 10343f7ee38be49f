/*
 * Kotlin extensions that toggle visibility one view at a time or in bulk, attach debounced click
 * and plain long-click handlers, add theme ripple foregrounds, and set margins and paddings with
 * symmetric shorthands. The shorthand margin overloads all call the four-value setMargins, which
 * acts only when the layout params support margins.
 */
package com.cylelix.lom.extensions

import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.cylelix.lom.utils.DebouncingOnClickListener

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/**
 * Each view is updated in argument order, and an empty argument list does nothing.
 */
fun visible(vararg views: View) = views.forEach { it.visible() }

fun invisible(vararg views: View) = views.forEach { it.invisible() }

fun gone(vararg views: View) = views.forEach { it.gone() }

/**
 * A false condition uses GONE rather than INVISIBLE, so the view gives up its layout space.
 */
fun View.visibleIf(condition: Boolean) {
    if (condition)
        visible()
    else
        gone()
}

/**
 * The lambda is run from doClick of a DebouncingOnClickListener built with the given delay, which
 * defaults to DEFAULT_DELAY.
 */
fun View.onClick(delay: Long = DebouncingOnClickListener.DEFAULT_DELAY, clickListener: (v: View) -> Unit) {
    setOnClickListener(object : DebouncingOnClickListener(delay) {
        override fun doClick(view: View) {
            clickListener(view)
        }
    })
}

/**
 * The lambda's Boolean is returned as the listener's consumed result.
 */
fun View.onLongClick(longClickListener: (v: View) -> Boolean) = setOnLongClickListener { longClickListener(it) }

fun View.addRipple() {
    // View.setForeground needs API 23, so on older versions no ripple is added.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val outValue = TypedValue()
        // Passing true for resolveRefs makes resourceId point at the drawable the theme attribute
        // resolves to.
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        foreground = ContextCompat.getDrawable(context, outValue.resourceId)
    }
}

fun View.addCircleRipple() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val outValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true)
        foreground = ContextCompat.getDrawable(context, outValue.resourceId)
    }
}

fun View.setMargins(marginLeft: Int, marginTop: Int, marginRight: Int, marginBottom: Int) {
    // With null or non-margin layout params, no margins are set.
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        (layoutParams as ViewGroup.MarginLayoutParams).setMargins(marginLeft, marginTop, marginRight, marginBottom)
    }
}

/**
 * Vertical comes first: setMargins(8, 16) gives left 16, top 8, right 16 and bottom 8.
 */
fun View.setMargins(marginVertical: Int, marginHorizontal: Int) = setMargins(marginHorizontal, marginVertical, marginHorizontal, marginVertical)

fun View.setMargin(margin: Int) = setMargins(margin, margin, margin, margin)

/**
 * Uses the same vertical-then-horizontal order as setMargins.
 */
fun View.setPaddings(paddingVertical: Int, paddingHorizontal: Int) = setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
