package com.cylelix.lom.data.blockUtils.actions

import android.content.Context
import android.text.TextUtils

import com.cylelix.framework.utils.ValuesUtils
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.blockUtils.BlockInterface
import com.cylelix.lom.data.blockUtils.BlocksActionsManager
import com.cylelix.lom.utils.openUrl.OpenUrlManager

/**
 * Opens the link of a block: its value holds the link data of [OpenUrlManager.openFromLink]
 * (`url`, `title`, `inAppBrowser`, `showNavigationBar`, `showToolbar`).
 */
class OpenURLBlockAction : BlocksActionsManager.BlockAction {

    /**
     * Handles only blocks whose value is a map with a non-empty url.
     */
    override fun canExecuteAction(block: BlockInterface): Boolean {
        return !TextUtils.isEmpty(linkData(block)?.let { ValuesUtils.stringFromObject(it[URL_KEY]) })
    }

    override fun executeAction(context: Context, block: BlockInterface, assetsManager: AssetsManager) {
        // Does nothing when the value is not a map.
        val data = linkData(block) ?: return
        OpenUrlManager.sharedInstance().openFromLink(context, data, LOCATION_CONTENT)
    }

    @Suppress("UNCHECKED_CAST")
    private fun linkData(block: BlockInterface): Map<String, Any>? {
        // Only the Map type is checked at run time; the types of its keys and values are not.
        return block.getValue() as? Map<String, Any>
    }

    companion object {
        private const val URL_KEY = "url"

        // A link opened from a content (2 is the home screen)
        private const val LOCATION_CONTENT = 1
    }
}
