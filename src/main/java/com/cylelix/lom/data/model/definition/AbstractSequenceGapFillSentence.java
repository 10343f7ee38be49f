/*
 * Wraps a RealmSequenceGapFillSentence record, forwards each field read and write to it, and fills
 * it from an incoming map through updateWithMap. The answers and distractors are stored on the
 * record as archived strings and decoded lazily into ArchivableObject values cached on the
 * wrapper. A sentence belongs to one SequenceGapFill. setSequence removes the sentence from the
 * old sequence's sentences list and passes it to the new sequence, while
 * setSequenceInverseRelationship writes only the forward link. needToBeUpdated compares the
 * record's timestamp with the last synchronisation time.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.archive.ArchivableObject;
import com.cylelix.lom.data.archive.ObjectArchiver;
import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.SequenceGapFill;
import com.cylelix.lom.data.model.realm.RealmSequence;
import com.cylelix.lom.data.model.realm.RealmSequenceGapFillSentence;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractSequenceGapFillSentence extends RootObject
{
    public static final String ENTITY_NAME = "SequenceGapFillSentence";

    public static final Class REALM_CLASS = RealmSequenceGapFillSentence.class;

    public static final String UID_ATTRIBUTE = "uid";
    public static final String UID_KEY = "id";

    public static final String TIMESTAMP_ATTRIBUTE = "timestamp";
    public static final String TIMESTAMP_KEY = "timestamp";

    public static final String POSITION_ATTRIBUTE = "position";
    /**
     * Incoming data gives the position under "order", not under the attribute name.
     */
    public static final String POSITION_KEY = "order";

    public static final String SENTENCE_ATTRIBUTE = "sentence";
    public static final String SENTENCE_KEY = "sentence";

    public static final String ANSWERS_ATTRIBUTE = "answers";
    public static final String ANSWERS_KEY = "answers";

    public static final String DISTRACTORS_ATTRIBUTE = "distractors";
    public static final String DISTRACTORS_KEY = "distractors";

    public static final String SEQUENCE_RELATIONSHIP = "sequence";

    /**
     * Nothing in this class adds to this map, so relationshipsMapping returns null for every key.
     */
    private static Map<String, String> mapRelationshipsMapping = new HashMap<>();
    private static Map<String, String> mapRelationshipsKeyMapping = new HashMap<>();

    static
    {
        // Incoming data identifies the owning sequence by "activityId"; relationshipsKeyMapping
        // returns null for any other name.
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

    protected RealmSequenceGapFillSentence realmObject;

    /**
     * Decoded forms of the archived answers and distractors strings; they stay null until a getter
     * decodes them or a setter supplies them.
     */
    protected ArchivableObject cachedAnswers;
    protected ArchivableObject cachedDistractors;

    protected AbstractSequenceGapFillSentence(RealmSequenceGapFillSentence realmObject)
    {
        this.realmObject = realmObject;
    }

    @Override
    public void configureWithDefaultValues()
    {
        // Sets timestamp 0 and position 0; the sentence, uid and archived lists keep whatever the
        // record already holds.
        setTimestamp(0L);
        setPosition(0);
    }

    @Override
    public void updateWithMap(Map<String, Object> map)
    {
        Object object;

        // map.get returns null both for a missing key and for a null value, so in either case the
        // field is left unchanged; nothing in this method clears a stored value.
        object = map.get(UID_KEY);
        if (object != null)
        {
            setUid(ValuesUtils.stringFromObject(object));
        }

        object = map.get(TIMESTAMP_KEY);
        if (object != null)
        {
            setTimestamp(ValuesUtils.longFromObject(object));
        }

        object = map.get(POSITION_KEY);
        if (object != null)
        {
            setPosition(ValuesUtils.integerFromObject(object));
        }

        object = map.get(SENTENCE_KEY);
        if (object != null)
        {
            setSentence(ValuesUtils.stringFromObject(object));
        }

        object = map.get(ANSWERS_KEY);
        if (object != null)
        {
            setAnswers(ObjectArchiver.makeObjectArchivable(object));
        }

        object = map.get(DISTRACTORS_KEY);
        if (object != null)
        {
            setDistractors(ObjectArchiver.makeObjectArchivable(object));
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

    public long getTimestamp()
    {
        return realmObject.getTimestamp();
    }

    public int getPosition()
    {
        return realmObject.getPosition();
    }

    public String getSentence()
    {
        return realmObject.getSentence();
    }

    public ArchivableObject getAnswers()
    {
        if (cachedAnswers == null)
        {
            // Decodes only on the first call, and later calls return the cached object, so changes
            // made directly to the record's string after that are not seen here. A null decode
            // result is retried on the next call.
            cachedAnswers = ObjectArchiver.unarchiveObject(realmObject.getAnswers());
        }
        return cachedAnswers;
    }

    public ArchivableObject getDistractors()
    {
        if (cachedDistractors == null)
        {
            // Uses the same lazy decode and cache as getAnswers, applied to the distractors
            // string.
            cachedDistractors = ObjectArchiver.unarchiveObject(realmObject.getDistractors());
        }
        return cachedDistractors;
    }

    public SequenceGapFill getSequence()
    {
        if (realmObject.getSequence() == null)
        {
            return null;
        }
        // The cast assumes EntitiesFactory wraps a sequence record as a SequenceGapFill.
        return (SequenceGapFill) EntitiesFactory.entityForRealmObject(realmObject.getSequence());
    }

    // endregion

    // region Delete

    @Override
    public void delete()
    {
        // Unlinks first, so the old sequence's sentences list drops this record before it is
        // deleted and can no longer be read.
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
        // The boundary counts as changed: a timestamp of 100 against a last sync of 100 gives
        // true, and 99 gives false. With the default timestamp of 0, this is true only when
        // lastSynchronisation is 0 or less.
        return getTimestamp() >= lastSynchronisation;
    }

    // region Setters

    public void setUid(String uid)
    {
        realmObject.setUid(uid);
    }

    public void setTimestamp(long timestamp)
    {
        realmObject.setTimestamp(timestamp);
    }

    public void setPosition(int position)
    {
        realmObject.setPosition(position);
    }

    public void setSentence(String sentence)
    {
        realmObject.setSentence(sentence);
    }

    public void setAnswers(ArchivableObject answers)
    {
        // A null value stores an empty string and clears the cache. Otherwise the given object is
        // cached as it is, and its archived string is written.
        if (answers == null)
        {
            realmObject.setAnswers("");
            cachedAnswers = null;
        }
        else
        {
            cachedAnswers = answers;
            realmObject.setAnswers(ObjectArchiver.archiveObject(answers));
        }
    }

    public void setDistractors(ArchivableObject distractors)
    {
        if (distractors == null)
        {
            realmObject.setDistractors("");
            cachedDistractors = null;
        }
        else
        {
            cachedDistractors = distractors;
            realmObject.setDistractors(ObjectArchiver.archiveObject(distractors));
        }
    }

    /**
     * Writes only this record's forward link; it changes no sentences list and does not call back
     * into the sequence.
     */
    protected void setSequenceInverseRelationship(AbstractSequenceGapFill sequence)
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

    public void setSequence(SequenceGapFill sequence)
    {
        // The removal runs even when sequence is the current one, so the entry is already gone
        // from that list when setSentencesInverseRelationship is called.
        if (realmObject.getSequence() != null)
        {
            realmObject.getSequence().getSentences().remove(realmObject);
        }
        if (sequence == null)
        {
            realmObject.setSequence(null);
        }
        else
        {
            realmObject.setSequence(sequence.realmObject);
            sequence.setSentencesInverseRelationship(this);
        }
    }

    // endregion

}
