/*
 * Publisher entity over a RealmPublisher. Its didConvertObjectToMap hook is empty, so the
 * inherited conversion's map is returned with nothing added.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.model.definition.AbstractPublisher;
import com.cylelix.lom.data.model.realm.RealmPublisher;

import java.util.Map;

public class Publisher extends AbstractPublisher {

    /* Life cycle --------------------------------------------------------------------------------*/

    public Publisher(final RealmPublisher realmObject) {
        super(realmObject);
    }

    /* Override ----------------------------------------------------------------------------------*/

    @Override
    public void didConvertObjectToMap(Map<String, Object> map) {

    }
}
