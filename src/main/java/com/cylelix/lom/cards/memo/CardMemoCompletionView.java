/*
 * The last card of a memo sequence. It reuses the special memo layout, hides its image, title and
 * caption, and shows only a list of blocks with a finish button. Its views are found in
 * onViewsInflated, which the memo card constructor calls. It is filled through configureWithBlocks
 * rather than bind.
 */
package com.cylelix.lom.cards.memo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.cylelix.lom.R;
import com.cylelix.lom.blocksList.BaseBlockList;
import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.data.blockUtils.BlockInterface;
import com.cylelix.lom.utils.configuration.StyleManager;
import com.cylelix.lom.utils.localization.LocalizationManager;

import java.util.List;

/**
 * The card shown once the learner knows every memo card of the sequence: its blocks, and a button to finish.
 */
public class CardMemoCompletionView extends CardMemoView
{
    /**
     * Set by onViewsInflated during the parent constructor. Giving these fields an initializer
     * would reset them to null after that call.
     */
    private BaseBlockList blockList;
    private MaterialButton continueButton;

    public CardMemoCompletionView(Context context)
    {
        super(context);
    }

    public CardMemoCompletionView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CardMemoCompletionView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.view_card_memo_special;
    }

    @Override
    protected void onViewsInflated()
    {
        blockList = findViewById(R.id.memo_special_blocks);
        continueButton = findViewById(R.id.memo_special_button);
        findViewById(R.id.memo_special_image).setVisibility(GONE);
        ((TextView) findViewById(R.id.memo_special_title)).setVisibility(GONE);
        ((TextView) findViewById(R.id.memo_special_caption)).setVisibility(GONE);

        // Pressing the button only tells the listener, when one is set, that the learner
        // continued; the card itself does nothing more.
        continueButton.setOnClickListener(v -> {
            if (listener != null)
            {
                listener.cardMemoDidContinue(this);
            }
        });
    }

    public void configureWithBlocks(List<BlockInterface> blocks, AssetsManager assetsManager, StyleManager styleManager)
    {
        // The style is kept here because this card is not filled through bind, which would
        // otherwise set it.
        this.styleManager = styleManager;
        applyCardBackground(styleManager, "sequence.memoCards.special");
        // The blocks sit on the special card colour, so their own backgrounds match the face of
        // this card.
        blockList.configureWithBlocks(blocks, styleManager.colorForKey("sequence.memoCards.special.background"), assetsManager, styleManager, false);
        styleManager.configureMaterialButton(continueButton, LocalizationManager.localizedString("globals.finish"), "button");
    }
}
