package com.cylelix.lom

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.pushwoosh.firebase.PushwooshFcmHelper
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.data.model.impl.Learner
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.wsTom.services.api.PushToken
import com.cylelix.lom.wsTom.tools.SimpleDisposableObserver
import io.realm.Realm

/**
 * Receives FCM messages and token refreshes. Pushwoosh messages go to its helper, and all others
 * go to a dispatcher that does nothing.
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        // Check if message is from Pushwoosh: if true, Pushwoosh handles it
        if (PushwooshFcmHelper.isPushwooshMessage(remoteMessage)) {
            LogUtils.d(TAG, "Received Pushwoosh push message -> Routing to Pushwoosh")
            PushwooshFcmHelper.onMessageReceived(this, remoteMessage)
        } else {
            // not from Pushwoosh
            LogUtils.d(TAG, "Received regular push message -> No additional processing required")
            dispatchNonPushwooshMessage(remoteMessage)
        }
    }



    /**
     * Called when the registration token is updated.
     */
    override fun onNewToken(token: String) {
        // The new token is sent only when a learner already exists in the default Realm. The Realm
        // instance is opened just for that check and then closed.
        LogUtils.d(TAG, "Refreshed token: $token")

        // Get realm instance
        val realm = Realm.getInstance(RealmManager.defaultRealmConfiguration())
        // If learner is already created
        if (Learner.learnerCreated(realm)) {
            // send new token to TOM
            sendRegistrationToServer(token)
        }
        // Close realm instance
        realm.close()
    }



    /**
     * Intentionally empty: non-Pushwoosh messages get no handling.
     */
    private fun dispatchNonPushwooshMessage(remoteMessage: RemoteMessage) {
        // no additional processing for non-Pushwoosh messages
    }

    /**
     * Sends the token to the TOM server.
     *
     * @param token The new token.
     */
    private fun sendRegistrationToServer(token: String?) {

        LogUtils.d(TAG, "Refreshed token: sending to TOM server: $token")
        
        // The call is fire-and-forget; its result is consumed by SimpleDisposableObserver.
        PushToken.sendToken(token).subscribeWith(SimpleDisposableObserver())
    }

    companion object {
        private val TAG = MyFirebaseMessagingService::class.java.simpleName
    }
}
