package com.cylelix.lom.utils.factories

import android.content.Context

import com.cylelix.framework.utils.LogUtils
import com.cylelix.lom.cards.CardView
import com.cylelix.lom.cards.mcq.CardMcqQuestionView
import com.cylelix.lom.cards.memo.CardMemoView
import com.cylelix.lom.cards.question.CardQuestionView
import com.cylelix.lom.cards.simple.CardSimpleView
import com.cylelix.lom.cards.situation.CardSituationView
import com.cylelix.lom.data.model.impl.Card
import com.cylelix.lom.data.types.CardType

/**
 * Makes the view showing a card, by the type of the card: cards of blocks (information, transition, exercise, flash)
 * in a [CardSimpleView], quiz and survey questions in a [CardQuestionView], memo cards in a [CardMemoView],
 * situations in a [CardSituationView], multiple choice questions in a [CardMcqQuestionView].
 * The views are registered at start ([initialize]); a type can be given another view with [registerCardView].
 */
object CardFragmentFactory {

    private val TAG = CardFragmentFactory::class.java.simpleName

    /**
     * Read and written only under a lock on this map, so registrations from other threads are seen
     * whole.
     */
    private val cardViewClasses: MutableMap<CardType, Class<out CardView>> = mutableMapOf()

    /**
     * Registers the view of each card type (called when the application starts).
     */
    @JvmStatic
    fun initialize(context: Context) {
        synchronized(cardViewClasses) {
            // Cleared first, so calling this again drops views given by registerCardView();
            // register those after initialize().
            cardViewClasses.clear()
            cardViewClasses[CardType.INFO] = CardSimpleView::class.java
            cardViewClasses[CardType.TRANSITION] = CardSimpleView::class.java
            cardViewClasses[CardType.EXERCISE] = CardSimpleView::class.java
            cardViewClasses[CardType.FLASH] = CardSimpleView::class.java
            cardViewClasses[CardType.MEMO] = CardMemoView::class.java
            cardViewClasses[CardType.QUIZ] = CardQuestionView::class.java
            cardViewClasses[CardType.SURVEY] = CardQuestionView::class.java
            cardViewClasses[CardType.SITUATION] = CardSituationView::class.java
            cardViewClasses[CardType.MULTIPLE_CHOICE] = CardMcqQuestionView::class.java
        }
        LogUtils.d(TAG, "${cardViewClasses.size} card views registered for ${context.packageName}")
    }

    /**
     * Shows the cards of the type in views of the class (a [CardView] with a (Context) constructor).
     */
    @JvmStatic
    fun registerCardView(cardType: CardType, viewClass: Class<out CardView>) {
        synchronized(cardViewClasses) {
            cardViewClasses[cardType] = viewClass
        }
    }

    /**
     * @return the class of the view showing the cards of the type ([CardSimpleView] when none is registered)
     */
    @JvmStatic
    fun cardViewClassForType(cardType: CardType): Class<out CardView> {
        synchronized(cardViewClasses) {
            // A type with no registered view falls back to CardSimpleView instead of failing.
            return cardViewClasses[cardType] ?: CardSimpleView::class.java
        }
    }

    /**
     * @return a new view showing the card, bound to it
     */
    @JvmStatic
    fun cardViewForCard(context: Context, card: Card): CardView {
        val viewClass = cardViewClassForType(card.cardType())
        val view = try {
            // Needs a public constructor taking only a Context; getConstructor() does not find
            // other ones.
            viewClass.getConstructor(Context::class.java).newInstance(context)
        } catch (e: ReflectiveOperationException) {
            LogUtils.e(TAG, "Cannot create a ${viewClass.simpleName} for card ${card.uid}", e)
            CardSimpleView(context)
        }
        // The fallback view is bound too, so the caller always gets a view bound to the card.
        view.bind(card)
        return view
    }
}
