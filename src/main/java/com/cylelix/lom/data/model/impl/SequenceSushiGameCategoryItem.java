/*
 * Wraps a sushi game category item's Realm record; converting it to a map adds nothing beyond what
 * the base class puts in.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.model.definition.AbstractSequenceSushiGameCategoryItem;
import com.cylelix.lom.data.model.realm.RealmSequenceSushiGameCategoryItem;

import java.util.Map;

public class SequenceSushiGameCategoryItem extends AbstractSequenceSushiGameCategoryItem
{
    public SequenceSushiGameCategoryItem(RealmSequenceSushiGameCategoryItem realmObject)
    {
        super(realmObject);
    }

    @Override
    public void didConvertObjectToMap(Map<String, Object> convertedObject)
    {
        // Nothing to do
    }
}
