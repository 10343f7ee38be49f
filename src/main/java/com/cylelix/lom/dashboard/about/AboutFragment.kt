/*
 * Shows the About screen. When the view is created, it loads the localized about.json blocks,
 * appends the shared platform information blocks and hands the combined list to the layout's
 * BlocksList. configureStyle colors that list from the "about.background" style key.
 */
package com.cylelix.lom.dashboard.about

import android.os.Bundle
import android.view.View

import com.cylelix.lom.R
import com.cylelix.lom.blocksList.BlocksList
import com.cylelix.lom.dashboard.DashboardFragment
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.blockUtils.BlockInterface

class AboutFragment : DashboardFragment()
{
    override fun getLayoutResource(): Int = R.layout.fragment_about
    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        val container = requireView().findViewById<BlocksList>(R.id.blockList)
        container.configureWithBlocks(aboutBlocks(), 0, AssetsManager.sharedInstance(), styleManager, false)
    }

    override fun configureStyle() {
        val blocksList = requireView().findViewById<BlocksList>(R.id.blockList)
        blocksList.setBackgroundColor(styleManager.colorForKey("about.background"))
    }

    private fun aboutBlocks(): List<BlockInterface> {
        val aboutBlocks: MutableList<BlockInterface> = readBlocksFromFile(ABOUT_FILE, "about.text")
        aboutBlocks += addPlatformInformation()
        return aboutBlocks
    }

    companion object {
        /**
         * The escaped dollar keeps $(LANGUAGE) literal rather than a Kotlin template;
         * readBlocksFromFile passes it to LocalizationManager to resolve.
         */
        private const val ABOUT_FILE = "data/\$(LANGUAGE)/about.json"

        fun newInstance(): AboutFragment {

            return AboutFragment()
        }
    }
}
