/*
 * Notion entity over a RealmNotion. Its didConvertObjectToMap hook is empty, so the map produced
 * by the inherited conversion is returned with nothing added or changed.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.model.definition.AbstractNotion;
import com.cylelix.lom.data.model.realm.RealmNotion;

import java.util.Map;

public class Notion extends AbstractNotion {

    /* Life cycle --------------------------------------------------------------------------------*/

    public Notion(final RealmNotion realmObject) {
        super(realmObject);
    }

    /* Override ----------------------------------------------------------------------------------*/

    @Override
    public void didConvertObjectToMap(Map<String, Object> map) {

    }
}
