package com.cylelix.lom.utils.deeplink.strategies

import android.content.Context
import android.os.Bundle

/**
 * What the application does for one action of its links (`<scheme>://<action>?<parameters>`):
 * [DeeplinkManager][com.cylelix.lom.utils.deeplink.DeeplinkManager] gives it the parameters of the link.
 */
interface DeeplinkStrategy {

    /** The action of the links handled (the host of the link), compared without case */
    val action: String

    /**
     * @param options the parameters of the link (strings), and the action under
     * [DeeplinkManager.ACTION_KEY][com.cylelix.lom.utils.deeplink.DeeplinkManager.ACTION_KEY]
     */
    fun execute(context: Context, options: Bundle?)
}
