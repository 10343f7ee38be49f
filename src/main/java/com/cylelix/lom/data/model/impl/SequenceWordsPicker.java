package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.model.SequenceGame;
import com.cylelix.lom.data.model.definition.AbstractSequenceWordsPicker;
import com.cylelix.lom.data.model.realm.RealmSequence;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SequenceWordsPicker extends AbstractSequenceWordsPicker implements SequenceGame
{
    public SequenceWordsPicker(RealmSequence realmObject)
    {
        super(realmObject);
    }

    public List<SequenceWordsPickerLevel> getSortedLevels()
    {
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
