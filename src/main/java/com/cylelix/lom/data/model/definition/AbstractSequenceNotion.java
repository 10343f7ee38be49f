/*
 * Wraps a RealmSequenceNotion record that holds a card count and a checked-card count and links
 * one Notion to one SequenceMemo. The two counts and the uid are forwarded to the record and can
 * be filled from an incoming map. The notion link is set on this record only. setSequence also
 * removes the record from the old memo's sequenceNotions list and passes it to the new memo's
 * inverse-relationship method.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.Notion;
import com.cylelix.lom.data.model.impl.SequenceMemo;
import com.cylelix.lom.data.model.realm.RealmNotion;
import com.cylelix.lom.data.model.realm.RealmSequence;
import com.cylelix.lom.data.model.realm.RealmSequenceNotion;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractSequenceNotion extends RootObject
{
    public static final String ENTITY_NAME = "SequenceNotion";

    public static final Class REALM_CLASS = RealmSequenceNotion.class;

    public static final String UID_ATTRIBUTE = "uid";
    public static final String UID_KEY = "id";

    public static final String CARDS_COUNT_ATTRIBUTE = "cardsCount";
    public static final String CARDS_COUNT_KEY = "cardsCount";

    public static final String CHECKED_CARDS_COUNT_ATTRIBUTE = "checkedCardsCount";
    public static final String CHECKED_CARDS_COUNT_KEY = "checkedCardsCount";

    public static final String NOTION_RELATIONSHIP = "notion";
    public static final String SEQUENCE_RELATIONSHIP = "sequence";

    private static Map<String, String> mapRelationshipsMapping = new HashMap<>();
    private static Map<String, String> mapRelationshipsKeyMapping = new HashMap<>();

    static
    {
        // Incoming data names the notion under "notion" and the owning sequence under
        // "activityId". mapRelationshipsMapping is never filled, so relationshipsMapping returns
        // null for every key.
        mapRelationshipsKeyMapping.put(NOTION_RELATIONSHIP, "notion");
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

    protected RealmSequenceNotion realmObject;


    protected AbstractSequenceNotion(RealmSequenceNotion realmObject)
    {
        this.realmObject = realmObject;
    }

    @Override
    public void configureWithDefaultValues()
    {
        // Both counts start at 0; the uid and links are left untouched.
        setCardsCount(0);
        setCheckedCardsCount(0);
    }

    @Override
    public void updateWithMap(Map<String, Object> map)
    {
        Object object;

        // A missing key and a null value both skip the field, so no count is reset from the map.
        object = map.get(UID_KEY);
        if (object != null)
        {
            setUid(ValuesUtils.stringFromObject(object));
        }

        object = map.get(CARDS_COUNT_KEY);
        if (object != null)
        {
            setCardsCount(ValuesUtils.integerFromObject(object));
        }

        object = map.get(CHECKED_CARDS_COUNT_KEY);
        if (object != null)
        {
            setCheckedCardsCount(ValuesUtils.integerFromObject(object));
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

    public int getCardsCount()
    {
        return realmObject.getCardsCount();
    }

    public int getCheckedCardsCount()
    {
        return realmObject.getCheckedCardsCount();
    }

    public Notion getNotion()
    {
        if (realmObject.getNotion() == null)
        {
            return null;
        }
        // The cast assumes EntitiesFactory wraps a notion record as a Notion.
        return (Notion) EntitiesFactory.entityForRealmObject(realmObject.getNotion());
    }

    public SequenceMemo getSequence()
    {
        if (realmObject.getSequence() == null)
        {
            return null;
        }
        // The cast assumes EntitiesFactory wraps a sequence record as a SequenceMemo.
        return (SequenceMemo) EntitiesFactory.entityForRealmObject(realmObject.getSequence());
    }

    // endregion

    // region Delete

    @Override
    public void delete()
    {
        // Both links are cleared before the record is deleted, and clearing the sequence also
        // removes the record from that memo's sequenceNotions list.
        setNotion(null);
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

    public void setCardsCount(int cardsCount)
    {
        realmObject.setCardsCount(cardsCount);
    }

    public void setCheckedCardsCount(int checkedCardsCount)
    {
        realmObject.setCheckedCardsCount(checkedCardsCount);
    }

    public void setNotion(Notion notion)
    {
        // Writes only the forward link; no list on the Notion side is touched.
        if (notion == null)
        {
            realmObject.setNotion(null);
        }
        else
        {
            realmObject.setNotion(notion.realmObject);
        }
    }

    /**
     * Writes only the forward link, with no list change and no call back into the memo.
     */
    protected void setSequenceInverseRelationship(AbstractSequenceMemo sequence)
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

    public void setSequence(SequenceMemo sequence)
    {
        if (realmObject.getSequence() != null)
        {
            // The removal runs even when sequence is the current memo, so the entry is already
            // gone when setSequenceNotionsInverseRelationship is called with this record.
            realmObject.getSequence().getSequenceNotions().remove(realmObject);
        }
        if (sequence == null)
        {
            realmObject.setSequence(null);
        }
        else
        {
            realmObject.setSequence(sequence.realmObject);
            sequence.setSequenceNotionsInverseRelationship(this);
        }
    }

    // endregion

}
