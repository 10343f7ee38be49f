/*
 * Shows the comments attached to a situation card after the player has answered. They appear as a
 * block list framed by a centring block, a localized, coloured, bold title and a closing centring
 * block, with a continue button below. configureWithCard must run before any block callback,
 * because each media callback posts an activity-tracker event on the default EventBus that carries
 * the stored card. Pressing continue only notifies the registered Listener.
 */
package com.cylelix.lom.cards.situation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.R;
import com.cylelix.lom.blocksList.BlocksList;
import com.cylelix.lom.blocksList.blocks.BlockItemView;
import com.cylelix.lom.data.AssetsManager;
import com.cylelix.lom.data.blockUtils.BlockElement;
import com.cylelix.lom.data.blockUtils.BlockInterface;
import com.cylelix.lom.data.model.impl.CardSituation;
import com.cylelix.lom.events.activities.ActivitiesTrackerAudioEvent;
import com.cylelix.lom.events.activities.ActivitiesTrackerImageEvent;
import com.cylelix.lom.events.activities.ActivitiesTrackerVideoEvent;
import com.cylelix.lom.utils.configuration.StyleManager;
import com.cylelix.lom.utils.localization.LocalizationManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CardSituationCorrectionView extends LinearLayout implements BlockItemView.BlockActionListener
{
    @BindView(R.id.block_list)
    BlocksList blockList;

    @BindView(R.id.continue_view)
    CardSituationContinueView continueView;

    private CardSituation card;
    private Listener listener;

    /**
     * Shared style instance, read here only for the title colour; the blocks themselves are styled
     * with the sequence's own style manager fetched in configureWithCard.
     */
    private StyleManager configuration;

    public CardSituationCorrectionView(Context context)
    {
        super(context);
        init();
    }

    public CardSituationCorrectionView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public CardSituationCorrectionView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        // Inflating into this view before binding lets ButterKnife find the bound ids among the
        // children just added.
        inflate(getContext(), R.layout.view_card_situation_correction, this);
        ButterKnife.bind(this);
        configuration = StyleManager.sharedInstance();
    }

    public void configureWithCard(CardSituation card)
    {
        this.card = card;
        // Local style manager for the card's sequence; it styles the injected blocks and the whole
        // block list, while the field of the same name supplies only the title colour.
        StyleManager configuration = StyleManager.styleManagerForSequence(card.getSequence());

        String currentLanguageCode=card.getTraining().getCurrentLanguageCode();
        continueView.configure(LocalizationManager.localizedString("globals.continue", currentLanguageCode));

        // The ArrayList copy takes the insertions below, so the card's own comment list is left
        // unchanged. Example: comments [A, B] become [centre, title, A, B, centre].
        List<BlockInterface> blocksList = new ArrayList<BlockInterface>(card.getBlocksComment());
        blocksList.add(0, BlockElement.centerBlockElement(configuration));
        // Reads the colour under the training-game end-title key and embeds it in the markup
        // parsed by the text block, whose text is the localized "globals.comment" string, bold and
        // centred.
        String trainingEndTitleFont = ValuesUtils.stringFromObject(this.configuration.valueForKey("sequence.trainingGame.end.title.text", ".color"));
        blocksList.add(1, BlockElement.textBlockElement("<center><color value=\"" + trainingEndTitleFont +"\"><bold>"+LocalizationManager.localizedString("globals.comment", currentLanguageCode)+"</bold></color></center>", configuration));

        blocksList.add(BlockElement.centerBlockElement(configuration));
        // Registers this view for the block list's media callbacks, which it forwards as tracker
        // events.
        this.blockList.setBlockActionListener(this);

        this.blockList.configureWithBlocks(blocksList, 0, AssetsManager.Companion.forTraining(this.card.getTraining()), configuration, false);
    }

    public void setListener(Listener listener)
    {
        this.listener = listener;
    }

    /**
     * Each of the three media callbacks wraps the block and the current card in the matching
     * tracker event; card is still null if configureWithCard has not run.
     */
    @Override
    public void blockDidDisplayImage(BlockInterface block)
    {
        EventBus.getDefault().post(new ActivitiesTrackerImageEvent(block, card));
    }

    @Override
    public void blockDidPlayVideo(BlockInterface block)
    {
        EventBus.getDefault().post(new ActivitiesTrackerVideoEvent(block, card));
    }

    @Override
    public void blockDidStartAudio(BlockInterface block)
    {
        EventBus.getDefault().post(new ActivitiesTrackerAudioEvent(block, card));
    }

    @OnClick(R.id.continue_button)
    public void continueTrainingGame()
    {
        // Without a registered listener the click does nothing.
        if(listener!=null)
        {
            listener.cardSituationCorrectionDidFinish(this);
        }
    }

    /**
     * Receives the correction view itself as the argument when its continue button is pressed.
     */
    public interface Listener
    {
        void cardSituationCorrectionDidFinish(CardSituationCorrectionView correctionView);
    }
}
