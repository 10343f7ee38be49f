/*
 * Holds a statistic's display value, its percent flag and an optional caption.
 */
package com.cylelix.lom.profile

class StatDescription @JvmOverloads constructor(
    val value: String,
    val isPercent: Boolean = false,
    val description: String? = null
)
