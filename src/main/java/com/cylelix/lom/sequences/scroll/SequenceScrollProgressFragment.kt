package com.cylelix.lom.sequences.scroll

import android.os.Bundle
import android.view.View

import com.cylelix.lom.R
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.visible

/**
 * A sequence played card after card with a progression below the cards ([SequenceScrollProgressView]):
 * the number of the card, a progress bar and previous / next buttons (the last card's next button leads to the
 * end card, where the progression is hidden).
 * When the learner may not swipe ([disableUserScroll]), the cards change on answers and the buttons are hidden.
 * Its layout holds a [SequenceScrollProgressView] of id `scrollProgressView`.
 */
abstract class SequenceScrollProgressFragment : SequenceScrollFragment(), SequenceScrollProgressView.Listener {

    lateinit var scrollProgressView: SequenceScrollProgressView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before super.onViewCreated, because the lateinit field would throw if an override
        // reached it from the parent's setup.
        scrollProgressView = view.findViewById(R.id.scrollProgressView)
        super.onViewCreated(view, savedInstanceState)

        scrollProgressView.listener = this
        scrollProgressView.setHasEndCard(endCardView != null)
        scrollProgressView.itemsCount = cards.size
        // Clamped to a card: with 5 cards and the end card current (5), it shows 4. With no cards
        // it shows 0.
        scrollProgressView.position = viewPager.currentItem.coerceAtMost((cards.size - 1).coerceAtLeast(0))
        scrollProgressView.setBackgroundColor(styleManager.colorForKey("sequence.progress.support"))
    }

    override fun onCardSelected(position: Int) {
        super.onCardSelected(position)
        if (isEndCardPosition(position)) {
            // Once hidden on the end card, the progression only shows again through
            // showProgressControl.
            hideProgressControl()
        } else {
            scrollProgressView.position = position
        }
    }

    // region Progress control

    protected fun showProgressControl() {
        scrollProgressView.visible()
    }

    protected fun hideProgressControl() {
        scrollProgressView.gone()
    }

    override fun disableUserScroll() {
        super.disableUserScroll()
        scrollProgressView.setHideNavigationButtons(true)
    }

    override fun enableUserScroll() {
        super.enableUserScroll()
        scrollProgressView.setHideNavigationButtons(false)
        // With swiping allowed, the next button is shown again even if it was hidden before.
        scrollProgressView.showNextButton(true)
    }

    // endregion

    // region SequenceScrollProgressView.Listener

    override fun nextCard() {
        val adapter = viewPager.adapter ?: return
        // Stops at the last page; the count includes the end card, so the last card's next button
        // leads to it.
        if (viewPager.currentItem + 1 < adapter.count) {
            viewPager.setCurrentItem(viewPager.currentItem + 1, true)
        }
    }

    override fun previousCard() {
        if (viewPager.currentItem > 0) {
            viewPager.setCurrentItem(viewPager.currentItem - 1, true)
        }
    }

    // endregion
}
