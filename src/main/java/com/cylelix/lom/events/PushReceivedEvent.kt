package com.cylelix.lom.events

import org.json.JSONObject

// An in-app push message was received (see PushManager.processPushMessage).
class PushReceivedEvent(val title: String?, val pushData: JSONObject?)
