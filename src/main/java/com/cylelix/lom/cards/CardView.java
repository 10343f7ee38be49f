package com.cylelix.lom.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cylelix.lom.blocksList.blocks.BlockItemView;
import com.cylelix.lom.data.model.impl.Card;
import com.cylelix.lom.utils.configuration.StyleManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the views showing one card of a sequence (a page of the sequence's pager).<br/>
 * The view inflates its layout ({@link #getLayoutResource()}) and binds its views at creation; {@link #bind(Card)}
 * keeps the card, its language and the style of its sequence, then styles the view ({@link #configureStyle(StyleManager)}).
 * A card view fills its content in {@link #configure()}, called once it has what it needs (at the end of its own bind,
 * or when it is attached).<br/>
 * The host tells the view when it becomes the displayed page ({@link #onCardDisplayed()}) and when it stops being it
 * ({@link #onCardHidden()}), and may listen to what its blocks do (audio played, image zoomed, video played).
 */
public abstract class CardView extends FrameLayout
{
    protected Card card;

    protected StyleManager styleManager;

    protected String trainingLanguage;

    protected BlockItemView.BlockActionListener blockActionListener;

    private Unbinder unbinder;

    public CardView(Context context)
    {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * getLayoutResource() is called from this constructor, before subclass fields are initialised.
     * It must return a constant and not read instance state.
     */
    public CardView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        inflate(context, getLayoutResource(), this);
        // Views are bound right after inflation, so bound fields are usable from the end of
        // construction.
        this.unbinder = ButterKnife.bind(this);
    }

    /* Life cycle --------------------------------------------------------------------------------*/

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // EventBus rejects registering the same subscriber twice, so a view attached again is only
        // registered when it is not already.
        if (useEventBus() && !EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Unregistered before the parent detaches, so no event reaches a detached view.
        if (useEventBus() && EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    /* Configuration -----------------------------------------------------------------------------*/

    /**
     * Keeps the card, the language of its training and the style of its sequence, and styles the view.
     */
    public void bind(Card card)
    {
        // The card must belong to a sequence: its language and style both come from it.
        this.card = card;
        this.trainingLanguage = card.getSequence().getTrainingLanguage();
        this.styleManager = StyleManager.styleManagerForSequence(card.getSequence());
        // Styling runs only once the style manager is set; subclasses may read the card in
        // configureStyle.
        configureStyle(this.styleManager);
    }

    /**
     * @return the layout inflated into the view at its creation
     */
    protected abstract int getLayoutResource();

    /**
     * Styles the views of the card (colours, fonts) with the style of its sequence.
     */
    protected void configureStyle(StyleManager styleManager)
    {
    }

    /**
     * Fills the views with the content of the card.
     */
    protected void configure()
    {
    }

    /**
     * @return whether the view receives events while it is attached (its subscribers are registered on EventBus)
     */
    protected boolean useEventBus()
    {
        return false;
    }

    /* Display -----------------------------------------------------------------------------------*/

    /**
     * The card became the page shown by its sequence.
     */
    public void onCardDisplayed()
    {
    }

    /**
     * The card is no longer the page shown by its sequence (the learner moved to another page or left).
     */
    public void onCardHidden()
    {
    }

    /* Accessors ---------------------------------------------------------------------------------*/

    public Card getCard()
    {
        return card;
    }

    public BlockItemView.BlockActionListener getBlockActionListener()
    {
        return blockActionListener;
    }

    public void setBlockActionListener(BlockItemView.BlockActionListener blockActionListener)
    {
        this.blockActionListener = blockActionListener;
    }

    /**
     * Releases the views bound at creation.
     */
    public void unbind()
    {
        // The unbinder is cleared after use, so calling this again does nothing instead of
        // throwing.
        if (this.unbinder != null)
        {
            this.unbinder.unbind();
            this.unbinder = null;
        }
    }
}
