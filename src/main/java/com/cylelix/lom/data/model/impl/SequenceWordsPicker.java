/*
 * Holds a words picker game's word totals, read from the sequence map at configuration, and lists
 * its levels in position order.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.model.SequenceGame;
import com.cylelix.lom.data.model.definition.AbstractSequenceWordsPicker;
import com.cylelix.lom.data.model.realm.RealmSequence;

import io.realm.Realm;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class SequenceWordsPicker extends AbstractSequenceWordsPicker implements SequenceGame
{
    public SequenceWordsPicker(RealmSequence realmObject)
    {
        super(realmObject);
    }

    /**
     * The words counts come with the sequence.
     */
    @Override
    public void didConfigureWithMap(Map<String, Object> dictionary, Realm realm)
    {
        super.didConfigureWithMap(dictionary, realm);
        // Each total is written on every configuration, whether or not the map holds its key; what
        // an absent key becomes is decided by ValuesUtils.integerFromObject.
        setTotalWordsCount(ValuesUtils.integerFromObject(dictionary.get(TOTAL_WORDS_COUNT_KEY)));
        setTotalCorrectWordsCount(ValuesUtils.integerFromObject(dictionary.get(TOTAL_CORRECT_WORDS_COUNT_KEY)));
        setTotalWrongWordsCount(ValuesUtils.integerFromObject(dictionary.get(TOTAL_WRONG_WORDS_COUNT_KEY)));
    }

    public List<SequenceWordsPickerLevel> getSortedLevels()
    {
        // Sorts ascending by position; Collections.sort is stable, so levels with equal positions
        // keep the order getLevels gives.
        List<SequenceWordsPickerLevel> levels = getLevels().list();
        Collections.sort(levels, new Comparator<SequenceWordsPickerLevel>()
        {
            @Override
            public int compare(SequenceWordsPickerLevel level1, SequenceWordsPickerLevel level2)
            {
                return Integer.compare(level1.getPosition(), level2.getPosition());
            }
        });
        return levels;
    }
}
