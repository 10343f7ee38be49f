/*
 * Wraps a stored RealmTip. After the inherited map configuration, it overwrites the stored type
 * with the integer code of the TipType parsed from the map.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.model.definition.AbstractTip;
import com.cylelix.lom.data.model.realm.RealmTip;
import com.cylelix.lom.data.types.TipType;

import io.realm.Realm;

import java.util.Map;

public class Tip extends AbstractTip {

    /* Life cycle --------------------------------------------------------------------------------*/

    public Tip(final RealmTip realmObject) {
        super(realmObject);
    }

    @Override
    public void didConfigureWithMap(final Map<String, Object> map, final Realm realm) {
        super.didConfigureWithMap(map, realm);
        // Runs after super, so within this call it is the last write to the type. The raw map
        // value goes through ValuesUtils.stringFromObject and then TipType.fromString, and the
        // result of getIntValue is stored.
        setType(TipType.fromString(ValuesUtils.stringFromObject(map.get(TYPE_KEY))).getIntValue());
    }

    /* Override ----------------------------------------------------------------------------------*/

    @Override
    public void didConvertObjectToMap(Map<String, Object> map) {

    }
}
