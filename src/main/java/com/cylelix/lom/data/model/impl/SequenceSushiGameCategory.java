/*
 * Rebuilds a sushi game category's items each time the category is configured from a map.
 * willConfigureWithMap deletes the current items and returns a copy of the map.
 * didConfigureWithMap inserts one item per map entry and links it to this category. When the map
 * gives no items count, it records how many items it created.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.model.definition.AbstractSequenceSushiGameCategory;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.realm.RealmSequenceSushiGameCategory;

import io.realm.Realm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SequenceSushiGameCategory extends AbstractSequenceSushiGameCategory
{
    public SequenceSushiGameCategory(RealmSequenceSushiGameCategory realmObject)
    {
        super(realmObject);
    }

    @Override
    public Map<String, Object> willConfigureWithMap(Map<String, Object> map, Realm realm)
    {
        // The items are inserted again from the dictionary
        for (SequenceSushiGameCategoryItem item : getItems())
        {
            item.setCategory(null);
            item.delete();
        }
        // Returns a HashMap copy, so later changes to the returned map leave the caller's map as
        // it was.
        return new HashMap<>(map);
    }

    @Override
    public void didConfigureWithMap(Map<String, Object> map, Realm realm)
    {
        Object itemsObject = map.get(relationshipsMapping(ITEMS_RELATIONSHIP));
        int count = 0;
        // A value that isn't a List leaves count at 0, so the items count becomes 0 unless the map
        // supplies one.
        if (itemsObject instanceof List)
        {
            for (Object itemObject : (List) itemsObject)
            {
                // Non-map entries are skipped and don't advance count, so fallback uids stay
                // consecutive.
                if (!(itemObject instanceof Map))
                {
                    continue;
                }
                SequenceSushiGameCategoryItem item = (SequenceSushiGameCategoryItem) EntitiesFactory.insertNewEntity(SequenceSushiGameCategoryItem.ENTITY_NAME, realm);
                item.configureWithMap((Map<String, Object>) itemObject, realm);
                if (item.getUid() == null)
                {
                    // The fallback uid is built from the category uid and the index, for example
                    // "c1-0", "c1-1".
                    item.setUid(getUid() + "-" + count);
                }
                item.setCategory(this);
                count++;
            }
        }
        if (!map.containsKey(ITEMS_COUNT_KEY))
        {
            setItemsCount(count);
        }
    }

    @Override
    public void didConvertObjectToMap(Map<String, Object> convertedObject)
    {
        // Nothing to do
    }
}
