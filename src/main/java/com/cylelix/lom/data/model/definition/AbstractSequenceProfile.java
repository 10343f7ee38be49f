/*
 * Wraps a RealmSequenceProfile record that places one Profile at a position within one
 * SequenceProfiling. The uid and position are forwarded to the record and can be filled from an
 * incoming map. The profile link is set on this record only. setSequence also removes the record
 * from the old sequence's sequenceProfiles list and passes it to the new sequence's
 * inverse-relationship method.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.Profile;
import com.cylelix.lom.data.model.impl.SequenceProfiling;
import com.cylelix.lom.data.model.realm.RealmProfile;
import com.cylelix.lom.data.model.realm.RealmSequence;
import com.cylelix.lom.data.model.realm.RealmSequenceProfile;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractSequenceProfile extends RootObject
{
    public static final String ENTITY_NAME = "SequenceProfile";

    public static final Class REALM_CLASS = RealmSequenceProfile.class;

    public static final String UID_ATTRIBUTE = "uid";
    public static final String UID_KEY = "id";

    public static final String POSITION_ATTRIBUTE = "position";
    /**
     * Incoming data gives the position under "order", not under the attribute name.
     */
    public static final String POSITION_KEY = "order";

    public static final String PROFILE_RELATIONSHIP = "profile";
    public static final String SEQUENCE_RELATIONSHIP = "sequence";

    private static Map<String, String> mapRelationshipsMapping = new HashMap<>();
    private static Map<String, String> mapRelationshipsKeyMapping = new HashMap<>();

    static
    {
        // Incoming data names the profile under "profile" and the owning sequence under
        // "activityId". mapRelationshipsMapping is never filled, so relationshipsMapping returns
        // null for every key.
        mapRelationshipsKeyMapping.put(PROFILE_RELATIONSHIP, "profile");
        mapRelationshipsKeyMapping.put(SEQUENCE_RELATIONSHIP, "activityId");
    }

    public static String relationshipsKeyMapping(String key)
    {
        return mapRelationshipsKeyMapping.get(key);
    }

    public static String relationshipsMapping(String key)
    {
        return mapRelationshipsMapping.get(key);
    }

    protected RealmSequenceProfile realmObject;


    protected AbstractSequenceProfile(RealmSequenceProfile realmObject)
    {
        this.realmObject = realmObject;
    }

    @Override
    public void configureWithDefaultValues()
    {
        // Only the position gets a default; the uid and links are left untouched.
        setPosition(0);
    }

    @Override
    public void updateWithMap(Map<String, Object> map)
    {
        Object object;

        // A missing key and a null value both skip the field, so nothing stored is cleared from
        // the map.
        object = map.get(UID_KEY);
        if (object != null)
        {
            setUid(ValuesUtils.stringFromObject(object));
        }

        object = map.get(POSITION_KEY);
        if (object != null)
        {
            setPosition(ValuesUtils.integerFromObject(object));
        }

    }

    @Override
    public Map<String, Object> convertToMap()
    {
        return null;
    }

    // region Getters

    @Override
    public String getUid()
    {
        return realmObject.getUid();
    }

    public int getPosition()
    {
        return realmObject.getPosition();
    }

    public Profile getProfile()
    {
        if (realmObject.getProfile() == null)
        {
            return null;
        }
        // The cast assumes EntitiesFactory wraps a profile record as a Profile.
        return (Profile) EntitiesFactory.entityForRealmObject(realmObject.getProfile());
    }

    public SequenceProfiling getSequence()
    {
        if (realmObject.getSequence() == null)
        {
            return null;
        }
        // The cast assumes EntitiesFactory wraps a sequence record as a SequenceProfiling.
        return (SequenceProfiling) EntitiesFactory.entityForRealmObject(realmObject.getSequence());
    }

    // endregion

    // region Delete

    @Override
    public void delete()
    {
        // Both links are cleared before deletion, and clearing the sequence also removes the
        // record from that sequence's sequenceProfiles list.
        setProfile(null);
        setSequence(null);
        realmObject.deleteFromRealm();
    }

    // endregion

    @Override
    public boolean isRealmObjectValid()
    {
        return realmObject.isValid();
    }

    @Override
    public boolean needToBeUpdated(long lastSynchronisation)
    {
        // Always returns false, whatever the last synchronisation time.
        return false;
    }

    // region Setters

    public void setUid(String uid)
    {
        realmObject.setUid(uid);
    }

    public void setPosition(int position)
    {
        realmObject.setPosition(position);
    }

    public void setProfile(Profile profile)
    {
        // Writes only the forward link; no list on the Profile side is touched.
        if (profile == null)
        {
            realmObject.setProfile(null);
        }
        else
        {
            realmObject.setProfile(profile.realmObject);
        }
    }

    /**
     * Writes only the forward link, with no list change and no call back into the sequence.
     */
    protected void setSequenceInverseRelationship(AbstractSequenceProfiling sequence)
    {
        if (sequence == null)
        {
            realmObject.setSequence(null);
        }
        else
        {
            realmObject.setSequence(sequence.realmObject);
        }
    }

    public void setSequence(SequenceProfiling sequence)
    {
        if (realmObject.getSequence() != null)
        {
            // The removal runs even when sequence is the current one, so the entry is already gone
            // when setSequenceProfilesInverseRelationship is called with this record.
            realmObject.getSequence().getSequenceProfiles().remove(realmObject);
        }
        if (sequence == null)
        {
            realmObject.setSequence(null);
        }
        else
        {
            realmObject.setSequence(sequence.realmObject);
            sequence.setSequenceProfilesInverseRelationship(this);
        }
    }

    // endregion

}
