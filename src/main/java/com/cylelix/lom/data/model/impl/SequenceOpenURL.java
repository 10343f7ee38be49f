/*
 * Marks an open-link sequence as viewed, completed and succeeded, writing to the default store.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.model.definition.AbstractSequenceOpenURL;
import com.cylelix.lom.data.model.realm.RealmSequence;
import com.cylelix.lom.data.realm.RealmManager;

import io.realm.Realm;

public class SequenceOpenURL extends AbstractSequenceOpenURL
{
    public SequenceOpenURL(RealmSequence realmObject)
    {
        super(realmObject);
    }

    /**
     * The link was opened: the activity is done.
     */
    public void setAsCompleted()
    {
        Realm realm = RealmManager.getDefaultRealm();
        // Begins and commits a transaction only when none is already open, so a caller that is
        // already writing keeps control of its own commit.
        boolean inTransaction = realm.isInTransaction();
        if (!inTransaction)
        {
            realm.beginTransaction();
        }
        // Counts every card as viewed, with a minimum of one, so a sequence with no cards still
        // reads as viewed: 0 cards gives 1.
        setViewedCardsCount(Math.max(getCardsCount(), 1));
        setCompleted(true);
        setSucceeded(true);
        if (!inTransaction)
        {
            realm.commitTransaction();
        }
    }
}
