/*
 * Profile entity over a RealmProfile. It builds its own map with the keys "id", "title", "text"
 * and "image" rather than calling the inherited conversion, then passes that map to an empty
 * didConvertObjectToMap hook.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.model.definition.AbstractProfile;
import com.cylelix.lom.data.model.realm.RealmProfile;

import java.util.HashMap;
import java.util.Map;

public class Profile extends AbstractProfile {

    /* Life cycle --------------------------------------------------------------------------------*/

    public Profile(final RealmProfile realmObject) {
        super(realmObject);
    }

    /* Override ----------------------------------------------------------------------------------*/

    /**
     * @return the profile as shown in the results of a profiling activity
     */
    @Override
    public Map<String, Object> convertToMap() {
        // A new HashMap is built on each call; HashMap accepts null values, so a missing title or
        // image is stored as a null entry.
        Map<String, Object> map = new HashMap<>();
        map.put("id", getUid());
        map.put("title", getTitle());
        map.put("text", getProfileDescription());
        map.put("image", getImage());
        // The hook runs last, so it sees, and could change, all four entries.
        didConvertObjectToMap(map);
        return map;
    }

    @Override
    public void didConvertObjectToMap(Map<String, Object> map) {

    }
}
