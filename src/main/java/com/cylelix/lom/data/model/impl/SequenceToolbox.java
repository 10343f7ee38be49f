/*
 * Searches the stored sequences for visible toolboxes by text, ignoring case, over their titles
 * and the text of their cards' blocks, sorted by title.
 */
package com.cylelix.lom.data.model.impl;

import android.text.TextUtils;

import com.cylelix.lom.data.model.definition.AbstractSequenceToolbox;
import com.cylelix.lom.data.model.realm.RealmSequence;
import com.cylelix.lom.data.types.SequenceType;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class SequenceToolbox extends AbstractSequenceToolbox
{
    public SequenceToolbox(RealmSequence realmObject)
    {
        super(realmObject);
    }

    /**
     * The visible toolboxes whose title or cards text hold the searched text (none for an empty search).
     */
    public static RealmResults<RealmSequence> fullTextSearch(String searchText, Realm realm)
    {
        if (TextUtils.isEmpty(searchText))
        {
            // A query on one fixed uid still returns a RealmResults rather than null, so callers
            // handle an empty search like any other.
            return realm.where(RealmSequence.class).equalTo("uid", "TheCakeIsALie").findAll();
        }

        return realm.where(RealmSequence.class)
                .equalTo("type", SequenceType.TOOLBOX.getIntValue())
                .equalTo("visible", true)
                .beginGroup()
                .contains("title", searchText, Case.INSENSITIVE).or()
                .contains("cards.cardBlocks.text", searchText, Case.INSENSITIVE)
                .endGroup()
                .sort("title", Sort.ASCENDING)
                .findAll();
    }
}
