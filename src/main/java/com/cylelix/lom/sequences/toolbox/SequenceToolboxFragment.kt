/*
 * Shows a toolbox sequence as one scrolling page and tracks the time spent reading it.
 * onViewCreated fills the header picture, the title and a BaseBlockList with the blocks of all
 * cards. The first onResume starts tracking and marks the cards seen, later resumes only resume
 * tracking, and onPause pauses it. The view properties come from the synthetic bindings of
 * fragment_sequence_toolbox.
 */
package com.cylelix.lom.sequences.toolbox

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.cylelix.lom.AbstractFragment
import com.cylelix.lom.R
import com.cylelix.lom.blocksList.BaseBlockList
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.blockUtils.BlockElement
import com.cylelix.lom.data.blockUtils.BlockInterface
import com.cylelix.lom.data.model.impl.Sequence
import com.cylelix.lom.data.model.impl.SequenceToolbox
import com.cylelix.lom.data.realm.RealmManager
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.styleWithParser
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.sequences.SequenceFragment
import kotlinx.android.synthetic.main.fragment_sequence_toolbox.*

/**
 * A toolbox sheet (SequenceType TOOLBOX): reference content the learner reads, not played. Its picture, its title,
 * then the blocks of its cards in order. Reading it marks its cards as seen.
 */
class SequenceToolboxFragment : SequenceFragment() {

    // A field of the fragment, not of the view, so coming back after a pause resumes tracking
    // instead of starting it and marking cards again.
    private var trackingStarted = false

    override fun getLayoutResource(): Int = R.layout.fragment_sequence_toolbox

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureContent()
    }

    override fun onResume() {
        super.onResume()
        if (!trackingStarted) {
            trackingStarted = true
            // Recorded before tracking starts, so the view model knows whether the sequence was
            // already completed when it was opened.
            viewModel.sequenceAlreadyCompletedOnStartup = sequence.isCompleted
            viewModel.startTracking()
            markCardsAsDisplayed()
        } else {
            viewModel.resumeTracking()
        }
    }

    override fun onPause() {
        // Paused before super.onPause, while the fragment is still in its resumed state.
        viewModel.pauseTracking()
        super.onPause()
    }

    override fun configureStyle() {
        toolboxScrollView.setBackgroundColor(styleManager.colorForKey("sequence.cards.background"))
        toolboxBaselineView.setBackgroundColor(styleManager.colorForKey("toolbox.baseline"))
    }

    override fun analyticsScreenViewName(): String = "SequenceToolbox"

    private fun sequenceToolbox(): SequenceToolbox = sequence as SequenceToolbox

    private fun configureContent() {
        val assetsManager = AssetsManager.forTraining(sequence.training)

        // Fallback order: the toolbox's own image, then its category's, then its coaching's image;
        // null and empty entries are skipped. Example: own image "" with a category image set
        // gives the category image; all three missing hides the header view.
        val headerImage = listOf(sequenceToolbox().backgroundImage, sequence.toolboxCategory?.backgroundImage, sequence.coaching?.image)
            .firstOrNull { !TextUtils.isEmpty(it) }
        if (headerImage == null) {
            toolboxHeaderImageView.gone()
        } else {
            toolboxHeaderImageView.visible()
            assetsManager.setImageFromFileFresco(headerImage, toolboxHeaderImageView)
        }

        toolboxTitleTextView.styleWithParser(sequence.title, "toolbox.header.text", styleManager)

        val gap = resources.getDimensionPixelSize(R.dimen.sequence_games_vertical_margin)
        val blocks = ArrayList<BlockInterface>()
        // Cards in position order, each followed by its blocks in position order, with a gap block
        // between cards but none before the first. Example: three cards give their blocks with two
        // gaps.
        sequence.cards.sortedBy { it.position }.forEachIndexed { index, card ->
            if (index > 0) {
                blocks.add(BlockElement.gapBlockElement(gap, styleManager))
            }
            blocks.addAll(card.cardBlocks.sortedBy { it.position })
        }
        // The block list gets the same background key as the scroll view, so the page reads as one
        // surface.
        requireView().findViewById<BaseBlockList>(R.id.toolboxBlocksList).configureWithBlocks(blocks, styleManager.colorForKey("sequence.cards.background"), assetsManager, styleManager, false)
    }

    private fun markCardsAsDisplayed() {
        // Skips the Realm write when every card is already displayed; an empty card list also
        // returns here, since all on an empty list is true.
        if (sequence.cards.all { it.isDisplayed }) return
        // markAsDisplayed changes Realm objects, so it runs inside a write transaction.
        RealmManager.getDefaultRealm().executeTransaction { _ ->
            sequence.cards.forEach { it.markAsDisplayed() }
        }
    }

    companion object {

        @JvmStatic
        @JvmOverloads
        fun newInstance(sequence: Sequence, options: Bundle? = null): SequenceToolboxFragment {
            val bundle = Bundle().apply {
                putString(SequenceFragment.ARG_SEQUENCE_UID, sequence.uid)
                putString(SequenceFragment.ARG_TRAINING_UID, sequence.training.uid)
                options?.let { putBundle(AbstractFragment.ARG_OPTIONS, it) }
            }
            return SequenceToolboxFragment().apply {
                arguments = bundle
            }
        }
    }
}
