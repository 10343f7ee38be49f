/*
 * Entity for a section of the applications tab, with queries that list every section by position
 * and delete them all.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.model.definition.AbstractHomeSection;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.realm.RealmHomeSection;

import io.realm.Realm;
import io.realm.Sort;

import java.util.List;

public class HomeSection extends AbstractHomeSection {

    /* Life cycle --------------------------------------------------------------------------------*/

    public HomeSection(RealmHomeSection realmObject) {
        super(realmObject);
    }

    /* Queries -----------------------------------------------------------------------------------*/

    /**
     * @return the sections of the applications tab, in their order
     */
    public static List<HomeSection> allHomeSections(Realm realm) {
        // Sorted by ascending position, the order removeAllHomeSections also walks.
        return EntitiesFactory.entitiesForRealmObjects(realm.where(RealmHomeSection.class).sort(POSITION_ATTRIBUTE, Sort.ASCENDING).findAll());
    }

    public static void removeAllHomeSections(Realm realm) {
        // Deletes each section through its own delete(); with no sections nothing happens.
        for (HomeSection section : allHomeSections(realm)) {
            section.delete();
        }
    }
}
