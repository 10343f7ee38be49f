package com.cylelix.lom.debug.dialogs

import android.view.View

/**
 * An entry of the debug gallery of dialogs: its caption and what a click on it shows.
 */
data class DebugDialogsData(val title: String, val onClickListener: View.OnClickListener)
