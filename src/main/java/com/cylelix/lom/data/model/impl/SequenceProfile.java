/*
 * Profile link model over a stored record; it adds only an empty hook that runs after the object
 * is converted to a map.
 */
package com.cylelix.lom.data.model.impl;

import com.cylelix.lom.data.model.definition.AbstractSequenceProfile;
import com.cylelix.lom.data.model.realm.RealmSequenceProfile;

import java.util.Map;

public class SequenceProfile extends AbstractSequenceProfile
{
    public SequenceProfile(RealmSequenceProfile realmObject)
    {
        super(realmObject);
    }

    @Override
    public void didConvertObjectToMap(Map<String, Object> convertedObject)
    {
        // Nothing to do
    }
}
