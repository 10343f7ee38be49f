/*
 * Gap-fill sentence model over a stored sentence record; it adds only an empty hook that runs
 * after the object is converted to a map.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.model.definition.AbstractSequenceGapFillSentence;
import com.cylelix.lom.data.model.realm.RealmSequenceGapFillSentence;

import java.util.Map;

public class SequenceGapFillSentence extends AbstractSequenceGapFillSentence
{
    public SequenceGapFillSentence(RealmSequenceGapFillSentence realmObject)
    {
        super(realmObject);
    }

    /**
     * The converted map is left exactly as the parent built it.
     */
    @Override
    public void didConvertObjectToMap(Map<String, Object> convertedObject)
    {
        // Nothing to do
    }
}
