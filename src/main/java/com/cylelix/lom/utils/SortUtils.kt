/*
 * Static comparison helpers, callable from Java, that return a negative, zero or positive value
 * like compareTo. The primitive overloads delegate to Kotlin's compareTo, and the nullable ones go
 * through compareNullsFirst.
 */
package com.cylelix.lom.utils

import java.util.Date

/**
 * Ascending comparisons for the comparators of the app (swap the arguments to sort descending).
 * Null values come first.
 */
object SortUtils {

    @JvmStatic
    fun compare(lhs: Int, rhs: Int): Int = lhs.compareTo(rhs)

    @JvmStatic
    fun compare(lhs: Long, rhs: Long): Int = lhs.compareTo(rhs)

    @JvmStatic
    fun compare(lhs: Float, rhs: Float): Int = lhs.compareTo(rhs)

    @JvmStatic
    fun compare(lhs: Double, rhs: Double): Int = lhs.compareTo(rhs)

    /** false before true */
    @JvmStatic
    fun compare(lhs: Boolean, rhs: Boolean): Int = lhs.compareTo(rhs)

    @JvmStatic
    fun compare(lhs: String?, rhs: String?): Int = compareNullsFirst(lhs, rhs) { l, r -> l.compareTo(r) }

    @JvmStatic
    fun compare(lhs: Date?, rhs: Date?): Int = compareNullsFirst(lhs, rhs) { l, r -> l.compareTo(r) }

    /**
     * "B" and "b" compare as equal, and "a" sorts before "B".
     */
    @JvmStatic
    fun compareIgnoreCase(lhs: String?, rhs: String?): Int = compareNullsFirst(lhs, rhs) { l, r -> l.compareTo(r, ignoreCase = true) }

    /**
     * Null cases are settled before the lambda runs, so it only sees non-null values: (null, "a")
     * gives -1, ("a", null) gives 1, and two nulls give 0.
     */
    private inline fun <T : Any> compareNullsFirst(lhs: T?, rhs: T?, comparison: (T, T) -> Int): Int = when {
        lhs == null && rhs == null -> 0
        lhs == null -> -1
        rhs == null -> 1
        else -> comparison(lhs, rhs)
    }
}
