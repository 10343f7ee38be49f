/*
 * Shows a simple card's blocks in one block list, taking the block set and background colour from
 * the card's class each time configure runs. bind resets a flash card to its recto before
 * configuring. flip stops audio, toggles the side, reconfigures, scrolls back to the top and
 * restarts the scroll indicator. The display and hide callbacks start and stop the indicator, and
 * hiding also stops audio.
 */
package com.cylelix.lom.cards.simple

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet

import com.google.android.material.button.MaterialButton
import com.nicolasgoutaland.colorUtils.ColorUtils
import com.cylelix.lom.R
import com.cylelix.lom.blocksList.BlocksList
import com.cylelix.lom.cards.CardView
import com.cylelix.lom.data.AssetsManager
import com.cylelix.lom.data.blockUtils.BlockInterface
import com.cylelix.lom.data.model.impl.Card
import com.cylelix.lom.data.model.impl.CardExercise
import com.cylelix.lom.data.model.impl.CardFlash
import com.cylelix.lom.data.model.impl.CardInfo
import com.cylelix.lom.data.model.impl.CardTransition
import com.cylelix.lom.extensions.gone
import com.cylelix.lom.extensions.localized
import com.cylelix.lom.extensions.onClick
import com.cylelix.lom.extensions.styleMaterial
import com.cylelix.lom.extensions.visible
import com.cylelix.lom.players.audio.AudioPlayer
import com.cylelix.lom.utils.configuration.StyleManager

/**
 * A card made of blocks, read top to bottom: an information, a transition (its blocks on its own background colour),
 * an exercise, or a flash card (its recto, and a button turning it to its verso and back).
 * The scroll indicator bounces while the card is displayed and its blocks are taller than the screen.
 */
class CardSimpleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    CardView(context, attrs, defStyleAttr) {

    /**
     * Looked up on every access instead of being cached in a field.
     */
    private val blocksList: BlocksList
        get() = findViewById(R.id.cardBlocksList)

    private val flipButton: MaterialButton
        get() = findViewById(R.id.flipButton)

    private var showsVerso = false

    override fun getLayoutResource(): Int = R.layout.view_card_simple

    override fun bind(card: Card?) {
        super.bind(card)
        showsVerso = false
        configure()
    }

    override fun configureStyle(styleManager: StyleManager) {
        setBackgroundColor(backgroundColor(styleManager))
        flipButton.styleMaterial("sequence.flash.button", styleManager)
    }

    override fun configure() {
        val card = this.card ?: return
        blocksList.blockActionListener = blockActionListener
        blocksList.scrollIndicatorEnabled = true
        // The last argument is true only for transition cards.
        blocksList.configureWithBlocks(blocks(card), backgroundColor(styleManager), AssetsManager.forTraining(card.training), styleManager, card is CardTransition)

        if (card is CardFlash) {
            flipButton.visible()
            // The label names the side the button turns to: it reads "verso" while the recto is
            // shown.
            flipButton.text = (if (showsVerso) "cards.flash.recto" else "cards.flash.verso").localized(trainingLanguage)
            flipButton.onClick { flip() }
        } else {
            flipButton.gone()
        }
    }

    /**
     * A flash card gives the side chosen by showsVerso. Info, transition and exercise cards give
     * their own blocks, and any other card gives the generic cardBlocks.
     */
    private fun blocks(card: Card): Iterable<BlockInterface> {
        return when (card) {
            is CardInfo -> card.blocks
            is CardTransition -> card.blocks
            is CardExercise -> card.blocks
            is CardFlash -> if (showsVerso) card.blocksVerso else card.blocksRecto
            else -> card.cardBlocks
        }
    }

    private fun backgroundColor(styleManager: StyleManager): Int {
        val card = this.card
        if (card is CardTransition) {
            val defaultColor = styleManager.colorForKey("sequence.transition.background")
            // An empty card colour uses the style default. Otherwise the colour string is parsed,
            // with the same default as a fallback.
            return if (TextUtils.isEmpty(card.background)) defaultColor else ColorUtils.representedColorWithDefault(card.background, defaultColor)
        }
        return styleManager.colorForKey("sequence.cards.content")
    }

    private fun flip() {
        // Audio is stopped before the blocks of the other side replace the current ones.
        AudioPlayer.stopWithTrackingIfNeeded()
        showsVerso = !showsVerso
        configure()
        // Each side starts at its top rather than at the old scroll offset.
        blocksList.scrollView.scrollTo(0, 0)
        blocksList.animateScrollIndicator()
    }

    override fun onCardDisplayed() {
        // Queued with post instead of run at once, so it runs on a later turn of the UI thread.
        post { blocksList.animateScrollIndicator() }
    }

    override fun onCardHidden() {
        blocksList.stopAnimateScrollIndicator()
        AudioPlayer.stopWithTrackingIfNeeded()
    }
}
