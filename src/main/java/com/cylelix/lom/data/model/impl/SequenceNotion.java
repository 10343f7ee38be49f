package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.model.definition.AbstractSequenceNotion;
import com.cylelix.lom.data.model.realm.RealmSequenceNotion;

import java.util.Map;

public class SequenceNotion extends AbstractSequenceNotion
{
    public SequenceNotion(RealmSequenceNotion realmObject)
    {
        super(realmObject);
    }

    /**
     * Memo cards of this notion checked by the learner.
     */
    public void incrementCheckedCardsCount()
    {
        setCheckedCardsCount(getCheckedCardsCount() + 1);
    }

    public void decrementCheckedCardsCount()
    {
        // Never goes below 0, even when decremented more often than incremented.
        setCheckedCardsCount(Math.max(getCheckedCardsCount() - 1, 0));
    }

    /**
     * Part of the memo cards of this notion that are checked, between 0 and 1.
     */
    public double progress()
    {
        if (getCardsCount() == 0)
        {
            return 0.0;
        }
        // Capped at 1 when the checked cards outnumber the cards: 3 of 4 gives 0.75, and 5 of 4
        // gives 1.0.
        return Math.min(1.0, (double) getCheckedCardsCount() / getCardsCount());
    }

    @Override
    public void didConvertObjectToMap(Map<String, Object> convertedObject)
    {
        // Nothing to do
    }
}
