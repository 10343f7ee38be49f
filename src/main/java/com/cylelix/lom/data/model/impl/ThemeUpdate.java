/*
 * Wraps a stored RealmThemeUpdate with the behaviour inherited from AbstractThemeUpdate. Its only
 * addition is an empty didConvertObjectToMap hook, so map conversion adds nothing beyond what the
 * parent writes.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.model.definition.AbstractThemeUpdate;
import com.cylelix.lom.data.model.realm.RealmThemeUpdate;

import java.util.Map;

public class ThemeUpdate extends AbstractThemeUpdate {

    /* Life cycle --------------------------------------------------------------------------------*/

    public ThemeUpdate(final RealmThemeUpdate realmObject) {
        super(realmObject);
    }

    /* Override ----------------------------------------------------------------------------------*/

    @Override
    public void didConvertObjectToMap(Map<String, Object> map) {

    }
}
