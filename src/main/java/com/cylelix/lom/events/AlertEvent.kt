package com.cylelix.lom.events

import android.graphics.drawable.Drawable
import android.view.View
import com.tapadoo.alerter.OnHideAlertListener

// Asks the screen on top to show an alert banner (see AlertsUtils.activityShowAlert).
class AlertEvent(
    val icon: Drawable?,
    val message: String?,
    val actionText: String?,
    val actionListener: View.OnClickListener?,
    val hideListener: OnHideAlertListener?
)
