/*
 * Quiz answer model over a stored answer record; it adds only an empty hook that runs after the
 * answer is converted to a map.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.model.definition.AbstractSequenceQuizAnswer;
import com.cylelix.lom.data.model.realm.RealmSequenceQuizAnswer;

import java.util.Map;

public class SequenceQuizAnswer extends AbstractSequenceQuizAnswer
{
    public SequenceQuizAnswer(RealmSequenceQuizAnswer realmObject)
    {
        super(realmObject);
    }

    @Override
    public void didConvertObjectToMap(Map<String, Object> convertedObject)
    {
        // Nothing to do
    }
}
