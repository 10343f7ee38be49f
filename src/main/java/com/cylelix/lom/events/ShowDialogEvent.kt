package com.cylelix.lom.events

import androidx.fragment.app.DialogFragment

// Asks the activity on top to show a dialog fragment.
class ShowDialogEvent(val dialogFragment: DialogFragment)
