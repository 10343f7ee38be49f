/*
 * Shared helpers for dashboard screens that build lists of display blocks. One loads block
 * definitions from a localized JSON asset, and the other builds a trailing gap plus a
 * right-aligned bold text block with the app name, fixed version text and, in ad hoc builds, an
 * expiration caption. Both use the inherited styleManager and return new mutable lists, so callers
 * can append one to the other.
 */
package com.cylelix.lom.dashboard

import com.cylelix.framework.utils.FileUtils
import com.cylelix.framework.utils.JSONUtils
import com.cylelix.lom.AbstractFragment
import com.cylelix.lom.BuildType
import com.cylelix.lom.R
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.blockUtils.BlockElement
import com.cylelix.lom.data.blockUtils.BlockInterface
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.utils.configuration.AppConfig
import com.cylelix.lom.utils.localization.LocalizationManager

import org.json.JSONArray

abstract class DashboardFragment : AbstractFragment()
{
    /**
     * Resolves the path through LocalizationManager, reads the whole asset as text, parses it as a
     * JSON array and turns each map into a BlockElement styled with styleKey. Any exception, such
     * as a missing file, bad JSON or a failed cast, is printed and swallowed. The caller then gets
     * the blocks added before the failure, possibly none.
     */
    protected fun readBlocksFromFile(localizedFilePath : String, styleKey : String) : MutableList<BlockInterface> {
        val blocks: MutableList<BlockInterface> = ArrayList()
        try {
            val path = LocalizationManager.localizedFilePath(localizedFilePath)
            val fileContent = FileUtils.stringContent(AssetsManager.sharedInstance().inputStreamForFile(path))
            val blocksList : List<Map<String, Any>> = JSONUtils.jsonObjectToJavaObject(JSONArray(fileContent)) as ArrayList<Map<String, Any>>
            for (blockData in blocksList){
                val blockElement = BlockElement.blockElementFromMap(blockData, styleKey, styleManager)
                blocks.add(blockElement)
            }
        }
        catch (e : Exception){
            e.printStackTrace()
        }
        return blocks
    }

    /**
     * Returns two blocks: a gap of 20, then one text block styled with "about.text".
     */
    protected fun addPlatformInformation() : MutableList<BlockInterface> {

        val blocks: MutableList<BlockInterface> = ArrayList()

        var blockElement = BlockElement.gapBlockElement(20, styleManager)
        blocks.add(blockElement)

        var html = StringBuilder()
        html.append("<right><b>")
        html.append(getString(R.string.app_name_override) + " 2.3.5 - 11 / 13")
        html.append("\nRelease 21.3.2.3")
        // Only ADHOC builds get the extra line, whose EXPIRATION_DATE placeholder is filled from
        // AppConfig.dlcDate().
        if (BuildType.currentBuildType() == BuildType.ADHOC)
        {
            val placeHolders = HashMap<String, Any?>()
            placeHolders["EXPIRATION_DATE"] = AppConfig.sharedInstance().dlcDate()
            html.append("\n" + "ContactViewController.expirationDate.caption".localized(placeHolders))
        }
        html.append("</b></right>")

        blockElement = BlockElement.textBlockElement(html.toString(), "about.text", styleManager)
        blocks.add(blockElement)

        return blocks
    }
}
