/*
 * Wraps a sequence's Realm record as a survey; the constructor only hands it to
 * AbstractSequenceSurvey.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.model.definition.AbstractSequenceSurvey;
import com.cylelix.lom.data.model.realm.RealmSequence;

public class SequenceSurvey extends AbstractSequenceSurvey
{
    public SequenceSurvey(RealmSequence realmObject)
    {
        super(realmObject);
    }
}
