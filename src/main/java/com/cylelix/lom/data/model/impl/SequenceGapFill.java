/*
 * Wraps a stored sequence as a gap-fill game and hands out its sentences ordered by their position
 * field, lowest first.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.model.SequenceGame;
import com.cylelix.lom.data.model.definition.AbstractSequenceGapFill;
import com.cylelix.lom.data.model.realm.RealmSequence;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SequenceGapFill extends AbstractSequenceGapFill implements SequenceGame
{
    public SequenceGapFill(RealmSequence realmObject)
    {
        super(realmObject);
    }

    /**
     * Sorts the list returned by getSentences().list() and returns it. Sentences with equal
     * positions keep their relative order, since Collections.sort is stable. Example: positions 2,
     * 0, 1 come back as 0, 1, 2.
     */
    public List<SequenceGapFillSentence> getSortedSentences()
    {
        List<SequenceGapFillSentence> sentences = getSentences().list();
        Collections.sort(sentences, new Comparator<SequenceGapFillSentence>()
        {
            @Override
            public int compare(SequenceGapFillSentence sentence1, SequenceGapFillSentence sentence2)
            {
                return Integer.compare(sentence1.getPosition(), sentence2.getPosition());
            }
        });
        return sentences;
    }
}
