/*
 * Wraps a stored RealmToolboxCategory and offers one query. The query loads every stored category,
 * wraps each one through EntitiesFactory, and keeps those whose update status differs from
 * UpdateStatus.DEFAULT.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.dataUpdate.UpdateStatus;
import com.cylelix.lom.data.model.definition.AbstractToolboxCategory;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.realm.RealmToolboxCategory;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ToolboxCategory extends AbstractToolboxCategory {

    /* Life cycle --------------------------------------------------------------------------------*/

    public ToolboxCategory(final RealmToolboxCategory realmObject) {
        super(realmObject);
    }

    /* Queries -----------------------------------------------------------------------------------*/

    public static List<ToolboxCategory> toolboxCategoriesWithUpdateStatusNotDefault(final Realm realm) {
        // Filtering happens in memory after every row is wrapped. The cost therefore grows with
        // the total number of categories, not with how many match.
        List<ToolboxCategory> categories = EntitiesFactory.entitiesForRealmObjects(realm.where(REALM_CLASS).findAll());
        List<ToolboxCategory> result = new ArrayList<>();
        for (ToolboxCategory category : categories) {
            // Compares the stored integer with the integer code of DEFAULT. A category holding
            // exactly that code is skipped; any other value, known to UpdateStatus or not, is
            // kept.
            if (category.getStatus() != UpdateStatus.DEFAULT.getIntValue()) {
                result.add(category);
            }
        }
        return result;
    }

    /* Override ----------------------------------------------------------------------------------*/

    @Override
    public void didConvertObjectToMap(Map<String, Object> map) {

    }
}
