package com.cylelix.lom.sequences.scroll

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import butterknife.BindView

import com.cylelix.lom.R
import com.cylelix.lom.blocksList.blocks.BlockItemView
import com.cylelix.lom.cards.CardView
import com.cylelix.lom.cards.end.CardEndView
import com.cylelix.lom.data.ActivitiesTracker
import com.cylelix.lom.data.blockUtils.BlockInterface
import com.cylelix.lom.data.model.impl.Card
import com.cylelix.lom.players.audio.AudioPlayer
import com.cylelix.lom.sequences.SequenceFragment
import com.cylelix.lom.utils.factories.CardFragmentFactory
import com.cylelix.lom.views.NonSwipeableViewPager

/**
 * A sequence played card after card in a pager: one page per card ([generateCards], the cards of the sequence in
 * their order by default) and the end card of the sequence after them ([generateEndCard]).
 * The views of the cards come from [CardFragmentFactory]; the page shown is told when it is displayed and hidden,
 * and what its blocks do (audio, zoomed image, video) is added to the activity's tracking.
 * Introduction views are shown over the pager, in [cardSupportFrameLayout].
 */
abstract class SequenceScrollFragment : SequenceFragment(), BlockItemView.BlockActionListener {

    // region Views
    @BindView(R.id.viewPager)
    lateinit var viewPager: ViewPager

    @BindView(R.id.cardSupportFrameLayout)
    lateinit var cardSupportFrameLayout: FrameLayout
    // endregion

    /**
     * The cards shown, in their pages' order (made once by [generateCards])
     */
    protected var cards: List<Card> = emptyList()
    /**
     * Kept outside the view, so the cards stay the same when the view is created again.
     */
    private var cardsGenerated = false

    /**
     * Views of the built card pages, keyed by position. They are added in instantiateItem, removed
     * in destroyItem and cleared with the view.
     */
    private val cardViews: MutableMap<Int, CardView> = mutableMapOf()
    /**
     * -1 means that no page has been displayed yet; looking it up in cardViews finds nothing.
     */
    private var displayedPosition = -1

    // region Abstract

    /**
     * @return the cards to play, in their order
     */
    protected open fun generateCards(): List<Card> = sequence.cards.sortedBy { it.position }

    /**
     * @return the card shown after the last one
     */
    protected open fun generateEndCard(): CardEndView = CardEndView(requireContext())

    // endregion

    // region Lifecycle

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (!cardsGenerated) {
            cards = generateCards()
            cardsGenerated = true
        }

        // A new end card is made with each view and bound to the sequence before the adapter
        // counts it.
        endCardView = generateEndCard().apply {
            bind(this@SequenceScrollFragment.sequence)
        }

        // Views from the previous view hierarchy were unbound in onDestroyView, so the positions
        // start empty.
        cardViews.clear()
        displayedPosition = -1
        // Only the pages next to the shown one stay built, so at most three card views exist at a
        // time.
        viewPager.offscreenPageLimit = 1
        viewPager.adapter = CardsPagerAdapter()
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                pageSelected(position)
            }
        })
        val pager = viewPager
        // The first page gets no onPageSelected, so it is selected once the pager has run its
        // pending work.
        pager.post {
            if (view != null) {
                pageSelected(pager.currentItem)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Counterpart of onCardHidden in onPause, so the shown card is told again that it is
        // displayed.
        cardViews[displayedPosition]?.onCardDisplayed()
    }

    override fun onPause() {
        cardViews[displayedPosition]?.onCardHidden()
        // Leaving the screen stops any audio a block started, tracking it if needed.
        AudioPlayer.stopWithTrackingIfNeeded()
        super.onPause()
    }

    override fun onDestroyView() {
        // Every card view still built is unbound before the view goes away.
        cardViews.values.forEach { it.unbind() }
        cardViews.clear()
        super.onDestroyView()
    }

    // endregion

    // region Pages

    private fun pageSelected(position: Int) {
        // Selecting the same page again, for example by the posted first selection after a swipe,
        // does nothing. This way each card gets one onCardDisplayed per selection.
        if (!isAdded || position == displayedPosition) {
            return
        }
        // The previous card is hidden before the new one is displayed.
        cardViews[displayedPosition]?.onCardHidden()
        displayedPosition = position
        cardViews[position]?.onCardDisplayed()
        onCardSelected(position)
    }

    /**
     * The page became the displayed one: a card (position < number of cards) or the end card.
     */
    protected open fun onCardSelected(position: Int) {}

    /**
     * @return whether the page is the end card
     */
    fun isEndCardPosition(position: Int): Boolean = position >= cards.size

    /**
     * @return the view of the card at the position, if its page is built
     */
    fun cardViewAt(position: Int): CardView? = cardViews[position]

    /**
     * Forbids the learner to move from card to card by swiping (the pages then change on answers or buttons).
     */
    protected open fun disableUserScroll() {
        (viewPager as? NonSwipeableViewPager)?.allowSwipe(false)
    }

    /**
     * Lets the learner swipe from card to card.
     */
    protected open fun enableUserScroll() {
        (viewPager as? NonSwipeableViewPager)?.allowSwipe(true)
    }

    /**
     * @return the identifier of the tracking the events of the blocks are added to
     */
    protected open fun blocksTrackingID(): String = viewModel.trackingID

    // endregion

    // region BlockItemView.BlockActionListener

    override fun blockDidStartAudio(block: BlockInterface) {
        currentCard()?.let { ActivitiesTracker.addAudioPlayedFromCard(blocksTrackingID(), block, it) }
    }

    override fun blockDidDisplayImage(block: BlockInterface) {
        currentCard()?.let { ActivitiesTracker.addImageDisplayedFromCard(blocksTrackingID(), block, it) }
    }

    override fun blockDidPlayVideo(block: BlockInterface) {
        currentCard()?.let { ActivitiesTracker.addVideoPlayedFromCard(blocksTrackingID(), block, it) }
    }

    /**
     * null on the end card page, so block events there are not tracked.
     */
    private fun currentCard(): Card? = cards.getOrNull(viewPager.currentItem)

    // endregion

    /**
     * The pages: a view per card, made when its page is shown, then the end card.
     * Its pages are all built again when its data set changes.
     */
    inner class CardsPagerAdapter : PagerAdapter() {

        // Example: 5 cards and an end card make 6 pages, with the end card at position 5.
        override fun getCount(): Int = cards.size + if (endCardView == null) 0 else 1

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view: View = if (isEndCardPosition(position)) {
                // The single end card view is reused. It is first removed from any former parent,
                // since addView throws IllegalStateException on a view that already has one.
                endCardView!!
            } else {
                CardFragmentFactory.cardViewForCard(container.context, cards[position]).also {
                    it.blockActionListener = this@SequenceScrollFragment
                    cardViews[position] = it
                }
            }
            (view.parent as? ViewGroup)?.removeView(view)
            container.addView(view)
            // A page can be built after it was selected, for example after notifyDataSetChanged,
            // so it is told here that it is displayed.
            if (position == displayedPosition && view is CardView) {
                view.onCardDisplayed()
            }
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            val view = item as View
            // Only the view still registered at that position is hidden and dropped, so a newer
            // view at the same position is kept.
            if (view is CardView && cardViews[position] === view) {
                view.onCardHidden()
                cardViews.remove(position)
            }
            container.removeView(view)
        }

        override fun isViewFromObject(view: View, item: Any): Boolean = view === item

        // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every card page, while the
        // end card keeps its page.
        override fun getItemPosition(item: Any): Int = if (item === endCardView) POSITION_UNCHANGED else POSITION_NONE
    }
}
