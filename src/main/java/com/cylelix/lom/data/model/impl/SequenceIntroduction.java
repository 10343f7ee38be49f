/*
 * Introduction sequence model that only hands its stored sequence record to the parent constructor
 * and adds no behaviour of its own.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.model.definition.AbstractSequenceIntroduction;
import com.cylelix.lom.data.model.realm.RealmSequence;

public class SequenceIntroduction extends AbstractSequenceIntroduction
{
    public SequenceIntroduction(RealmSequence realmObject)
    {
        super(realmObject);
    }
}
