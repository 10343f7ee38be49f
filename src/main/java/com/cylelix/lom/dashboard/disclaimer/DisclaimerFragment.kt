/*
 * Shows a disclaimer screen: a per-language JSON file is read into blocks that fill the blockList
 * view, and the background takes the color stored under the disclaimer.background style key.
 */
package com.cylelix.lom.dashboard.disclaimer

import android.os.Bundle
import android.view.View
import com.cylelix.lom.R
import com.cylelix.lom.blocksList.BlocksList
import com.cylelix.lom.dashboard.DashboardFragment
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.blockUtils.BlockInterface

class DisclaimerFragment : DashboardFragment() {

    companion object {
        fun newInstance(): DisclaimerFragment {
            return DisclaimerFragment()
        }

        /**
         * The dollar sign is escaped so Kotlin keeps $(LANGUAGE) as literal text rather than
         * treating it as a string template.
         */
        const val DISCLAIMER_FILE = "data/\$(LANGUAGE)/disclaimer.json"
    }

    override fun configureStyle() {
        // The safe call skips styling if this runs before the view exists.
        this.view?.setBackgroundColor(this.styleManager.colorForKey("disclaimer.background"))
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_disclaimer
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after super so the dashboard setup finishes first, and the blocks are read again
        // each time the view is created.
        this.view!!.findViewById<BlocksList>(R.id.blockList).configureWithBlocks(
            this.disclaimerBlocks(),
            0,
            AssetsManager.sharedInstance(),
            styleManager,
            false
        )
    }

    private fun disclaimerBlocks() : List<BlockInterface>{
        return this.readBlocksFromFile(DISCLAIMER_FILE, "disclaimer.text")
    }
}
