/*
 * Entity wrapping a stored RealmIAPRequest record; it adds nothing beyond its parent and leaves
 * didConvertObjectToMap empty, so maps carry only what the parent writes.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.model.definition.AbstractIAPRequest;
import com.cylelix.lom.data.model.realm.RealmIAPRequest;

import java.util.Map;

public class IAPRequest extends AbstractIAPRequest {

    /* Life cycle --------------------------------------------------------------------------------*/

    public IAPRequest(final RealmIAPRequest realmObject) {
        super(realmObject);
    }

    /* Override ----------------------------------------------------------------------------------*/

    @Override
    public void didConvertObjectToMap(Map<String, Object> map) {

    }
}
