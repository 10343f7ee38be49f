package com.cylelix.lom.events.notifications

import com.cylelix.lom.wsTom.services.response.social.notifications.Notification

// The user tapped a notification of the wall's notifications list.
class NotificationItemClickEvent(val notification: Notification)
