/*
 * Sequence skill model that tests a score against its threshold and serialises itself to a flat
 * dictionary with fixed keys.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.model.definition.AbstractSequenceSkill;
import com.cylelix.lom.data.model.realm.RealmSequenceSkill;

import java.util.HashMap;
import java.util.Map;

public class SequenceSkill extends AbstractSequenceSkill
{
    public SequenceSkill(RealmSequenceSkill realmObject)
    {
        super(realmObject);
    }

    /**
     * @param score the learner's score for this skill, in percent of its max points
     */
    public boolean skillMastered(double score)
    {
        // Inclusive: a score equal to the threshold counts as mastered, so threshold 70 and score
        // 70 give true.
        return score >= getThreshold();
    }

    @Override
    public Map<String, Object> convertToMap()
    {
        // The map is built by hand with fixed keys, so a field added to the model is only exported
        // once a line is added here.
        Map<String, Object> dictionary = new HashMap<>();
        dictionary.put("id", getUid());
        dictionary.put("maxPoints", getMaxPoints());
        dictionary.put("threshold", getThreshold());
        dictionary.put("position", getPosition());
        dictionary.put("successText", getSuccessText());
        dictionary.put("failureText", getFailureText());
        // The linked skill is written as its uid under skillId and omitted when no skill is
        // linked; recommendedTrainings is likewise omitted when null.
        if (getSkill() != null)
        {
            dictionary.put("skillId", getSkill().getUid());
        }
        if (getRecommendedTrainings() != null)
        {
            dictionary.put("recommendedTrainings", getRecommendedTrainings());
        }
        // The hook runs last, after every key has been set.
        didConvertObjectToMap(dictionary);
        return dictionary;
    }

    @Override
    public void didConvertObjectToMap(Map<String, Object> convertedObject)
    {
        // Nothing to do
    }
}
