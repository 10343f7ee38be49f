/*
 * Keeps a memo sequence's tested notions in step with incoming data, and tallies checked memo
 * cards for the whole sequence and for each notion. Configuration reuses the link record of each
 * notion already attached, drops links whose notion is gone or no longer listed, and creates links
 * for new uids found in the training. After configuration, finalizeConfiguration recounts
 * progress, so the counters match the links that configuration has just set.
 * refreshNotionsProgress can also be called on its own to recount after cards change.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.model.definition.AbstractSequenceMemo;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.realm.RealmSequence;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SequenceMemo extends AbstractSequenceMemo
{
    /**
     * Key read when a notion entry is a dictionary; an entry given as a plain value is taken as
     * the uid itself.
     */
    private static final String NOTION_ID_KEY = "id";

    public SequenceMemo(RealmSequence realmObject)
    {
        super(realmObject);
    }

    /**
     * The tested notions are given by the uids of the notions of the training: one SequenceNotion is kept
     * per notion (existing ones are reused, as the memo cards refer to them).
     */
    @Override
    public void didConfigureWithMap(Map<String, Object> dictionary, Realm realm)
    {
        // The parent configures the plain fields first, and the notion links are then rebuilt from
        // the same dictionary.
        super.didConfigureWithMap(dictionary, realm);

        // Indexes the current links by notion uid, so each listed uid finds its existing record
        // with one lookup.
        Map<String, SequenceNotion> existingNotions = new HashMap<>();
        for (SequenceNotion sequenceNotion : getSequenceNotions())
        {
            Notion notion = sequenceNotion.getNotion();
            if (notion != null)
            {
                existingNotions.put(notion.getUid(), sequenceNotion);
            }
            else
            {
                // A link whose notion is missing is detached and deleted at once, so it never
                // enters the index and is never reused.
                sequenceNotion.setSequence(null);
                sequenceNotion.delete();
            }
        }

        List<SequenceNotion> sequenceNotions = new ArrayList<>();
        Object notionsObject = dictionary.get(relationshipsKeyMapping(SEQUENCE_NOTIONS_RELATIONSHIP));
        // When the key is absent or its value is not a list, nothing is kept: every indexed link
        // is deleted below and the sequence is left with an empty list.
        if (notionsObject instanceof List)
        {
            for (Object notionObject : (List) notionsObject)
            {
                // An entry is either a map holding the uid under "id" or the uid itself, so {"id":
                // "n1"} and "n1" both give n1.
                String notionUid = ValuesUtils.stringFromObject(notionObject instanceof Map ? ((Map) notionObject).get(NOTION_ID_KEY) : notionObject);
                // Removing the match, rather than just reading it, leaves in the map only the
                // links the data no longer lists, which the loop below deletes.
                SequenceNotion sequenceNotion = existingNotions.remove(notionUid);
                if (sequenceNotion == null)
                {
                    // Uids the training does not know are skipped and yield no link.
                    Notion notion = (Notion) entityOfTraining("Notion", notionUid, realm);
                    if (notion == null)
                    {
                        continue;
                    }
                    sequenceNotion = (SequenceNotion) EntitiesFactory.insertNewEntity(SequenceNotion.ENTITY_NAME, realm);
                    // The link uid joins the sequence uid and the notion uid with a hyphen;
                    // sequence s1 and notion n2 give s1-n2.
                    sequenceNotion.setUid(getUid() + "-" + notionUid);
                    sequenceNotion.setNotion(notion);
                }
                sequenceNotions.add(sequenceNotion);
            }
        }

        // Whatever is left in the map was not listed this time, so it is detached and then
        // deleted.
        for (SequenceNotion sequenceNotion : existingNotions.values())
        {
            sequenceNotion.setSequence(null);
            sequenceNotion.delete();
        }
        // The new list follows the order of the incoming data, with reused and new links mixed in
        // that order.
        setSequenceNotions(sequenceNotions);
    }

    /**
     * Counts, for each tested notion, its memo cards and those the learner checked.
     */
    @Override
    public void finalizeConfiguration(Realm realm)
    {
        // Runs after the parent's finalization, so the counts use the cards as they stand at that
        // point.
        super.finalizeConfiguration(realm);
        refreshNotionsProgress();
    }

    /**
     * Recomputes every counter from scratch instead of adjusting it: first checkedCards over all
     * memo cards of the sequence, then cardsCount and checkedCardsCount for each linked notion.
     * Cards that are not memo cards are ignored. Example: memo cards X (checked, related to A), Y
     * (checked) and Z (unchecked, related to A) give checkedCards 2, and A gets 2 cards with 1
     * checked.
     */
    public void refreshNotionsProgress()
    {
        List<Card> cards = getCards().list();
        int checkedCards = 0;
        for (Card card : cards)
        {
            if (card instanceof CardMemo && ((CardMemo) card).isChecked())
            {
                checkedCards++;
            }
        }
        setCheckedCards(checkedCards);

        // Each notion scans the whole card list, so the work grows with cards times notions. A
        // notion with no related card ends with both counts at zero, which
        // SequenceNotion.progress() reports as 0.
        for (SequenceNotion sequenceNotion : getSequenceNotions())
        {
            int cardsCount = 0;
            int checkedCardsCount = 0;
            for (Card card : cards)
            {
                if (card instanceof CardMemo && ((CardMemo) card).getRelatedSequenceNotions().contains(sequenceNotion))
                {
                    cardsCount++;
                    if (((CardMemo) card).isChecked())
                    {
                        checkedCardsCount++;
                    }
                }
            }
            sequenceNotion.setCardsCount(cardsCount);
            sequenceNotion.setCheckedCardsCount(checkedCardsCount);
        }
    }
}
