package com.cylelix.lom.events

import android.net.Uri

// Asks the main activity to open a deeplink (from an in-app push banner).
class LaunchIntentEvent(val uri: Uri?)
