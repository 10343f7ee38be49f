/*
 * Binds a stored sequence record to a challenge model that is both a sequence game and a sequence
 * correction, adding nothing beyond passing the record to its parent.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.model.SequenceCorrection;
import com.cylelix.lom.data.model.SequenceGame;
import com.cylelix.lom.data.model.definition.AbstractSequenceChallenge;
import com.cylelix.lom.data.model.realm.RealmSequence;

public class SequenceChallenge extends AbstractSequenceChallenge implements SequenceGame, SequenceCorrection
{
    public SequenceChallenge(RealmSequence realmObject)
    {
        super(realmObject);
    }
}
