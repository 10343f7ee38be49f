package com.cylelix.lom.utils.web.interfaces

import android.webkit.JavascriptInterface

/**
 * Tells a web content whether the SCORM-like data interface (`AndroidInterfaceData`, see [DataWebInterface])
 * records its progress: only the web contents played as sequences have one.
 */
class ScormEnabledInterface(private val scormEnabled: Boolean) : BaseWebInterface() {

    /**
     * Fixed when the interface is created; the web content cannot change it.
     */
    @JavascriptInterface
    fun isScormEnabled(): Boolean {
        return scormEnabled
    }
}
