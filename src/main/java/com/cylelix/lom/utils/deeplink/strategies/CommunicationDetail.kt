package com.cylelix.lom.utils.deeplink.strategies

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.cylelix.framework.utils.AlertsUtils
import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.data.model.factories.EntitiesFactory
import com.cylelix.lom.data.model.impl.Communication
import com.cylelix.lom.utils.NavigationUtils
import com.cylelix.lom.wsTom.services.api.Wall
import io.reactivex.rxjava3.kotlin.subscribeBy

/**
 * `communication?communication=<id>`: loads the communication of the wall and opens it as a click on it does.
 */
object CommunicationDetail : DeeplinkStrategy {
    override val action
        get() = "communication"

    override fun execute(context: Context, options: Bundle?) {
        LogUtils.d("Deeplink", "Processing Communication")
        val communicationUid = options?.getString("communication")
        if (TextUtils.isEmpty(communicationUid)) {
            return
        }
        Wall.refreshCommunication(communicationUid!!).subscribeBy(
            onError = {
                LogUtils.e("Deeplink", "Communication not loaded: " + it.message)
                AlertsUtils.networkError()
            },
            onNext = {
                val communication = EntitiesFactory.entityForUID("Communication", communicationUid) as Communication?
                NavigationUtils.showCommunications(context, communication, 4)
            }
        )
    }
}
