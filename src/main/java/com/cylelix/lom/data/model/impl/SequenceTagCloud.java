/*
 * Wraps a sequence's Realm record as a tag cloud; the constructor only hands it to
 * AbstractSequenceTagCloud.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.model.definition.AbstractSequenceTagCloud;
import com.cylelix.lom.data.model.realm.RealmSequence;

public class SequenceTagCloud extends AbstractSequenceTagCloud
{
    public SequenceTagCloud(RealmSequence realmObject)
    {
        super(realmObject);
    }
}
