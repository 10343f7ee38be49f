/*
 * Wraps one level record of a words-picker sequence. The level holds a uid, timestamp, position,
 * title, duration, speed, two archived word collections, background and falling images, and a link
 * to its parent sequence. updateWithMap copies whichever keys are present, and the two word
 * collections are kept as archived strings with lazily decoded caches. needToBeUpdated compares
 * the timestamp with a last synchronisation time. setSequence keeps the parent's level list in
 * step with the link, while setSequenceInverseRelationship changes only the link and is called by
 * the parent side.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.archive.ArchivableObject;
import com.cylelix.lom.data.archive.ObjectArchiver;
import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.SequenceWordsPicker;
import com.cylelix.lom.data.model.realm.RealmSequence;
import com.cylelix.lom.data.model.realm.RealmSequenceWordsPickerLevel;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractSequenceWordsPickerLevel extends RootObject
{
    public static final String ENTITY_NAME = "SequenceWordsPickerLevel";

    public static final Class REALM_CLASS = RealmSequenceWordsPickerLevel.class;

    /**
     * Map keys differ for uid and position: the map supplies uid under id and position under
     * order.
     */
    public static final String UID_ATTRIBUTE = "uid";
    public static final String UID_KEY = "id";

    public static final String TIMESTAMP_ATTRIBUTE = "timestamp";
    public static final String TIMESTAMP_KEY = "timestamp";

    public static final String POSITION_ATTRIBUTE = "position";
    public static final String POSITION_KEY = "order";

    public static final String TITLE_ATTRIBUTE = "title";
    public static final String TITLE_KEY = "title";

    public static final String DURATION_ATTRIBUTE = "duration";
    public static final String DURATION_KEY = "duration";

    public static final String SPEED_ATTRIBUTE = "speed";
    public static final String SPEED_KEY = "speed";

    public static final String CORRECT_WORDS_ATTRIBUTE = "correctWords";
    public static final String CORRECT_WORDS_KEY = "correctWords";

    public static final String WRONG_WORDS_ATTRIBUTE = "wrongWords";
    public static final String WRONG_WORDS_KEY = "wrongWords";

    public static final String BACKGROUND_IMAGE_ATTRIBUTE = "backgroundImage";
    public static final String BACKGROUND_IMAGE_KEY = "backgroundImage";

    public static final String FALLING_IMAGE_ATTRIBUTE = "fallingImage";
    public static final String FALLING_IMAGE_KEY = "fallingImage";

    public static final String SEQUENCE_RELATIONSHIP = "sequence";

    private static Map<String, String> mapRelationshipsMapping = new HashMap<>();
    private static Map<String, String> mapRelationshipsKeyMapping = new HashMap<>();

    /**
     * Only the key map gets an entry: the sequence relationship maps to the key activityId, and
     * relationshipsMapping returns null for every name.
     */
    static
    {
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

    protected RealmSequenceWordsPickerLevel realmObject;

    /**
     * Decoded word collections. Null means not decoded yet; each is filled by its setter or on its
     * first get.
     */
    protected ArchivableObject cachedCorrectWords;
    protected ArchivableObject cachedWrongWords;

    protected AbstractSequenceWordsPickerLevel(RealmSequenceWordsPickerLevel realmObject)
    {
        this.realmObject = realmObject;
    }

    /**
     * Zeroes timestamp, position, duration and speed; strings and word lists keep what the record
     * holds. With timestamp 0, needToBeUpdated is true only for a last synchronisation time of 0
     * or below.
     */
    @Override
    public void configureWithDefaultValues()
    {
        setTimestamp(0L);
        setPosition(0);
        setDuration(0);
        setSpeed(0.0);
    }

    @Override
    public void updateWithMap(Map<String, Object> map)
    {
        // Each key is applied only when present with a non-null value. Example: {id: l1, order: 2,
        // speed: 1.5} sets uid l1, position 2 and speed 1.5 and leaves the rest unchanged; the
        // sequence link is never read from the map.
        Object object;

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

        object = map.get(TITLE_KEY);
        if (object != null)
        {
            setTitle(ValuesUtils.stringFromObject(object));
        }

        object = map.get(DURATION_KEY);
        if (object != null)
        {
            setDuration(ValuesUtils.integerFromObject(object));
        }

        object = map.get(SPEED_KEY);
        if (object != null)
        {
            setSpeed(ValuesUtils.doubleFromObject(object));
        }

        // Word lists arrive raw and are wrapped by makeObjectArchivable, then their setters
        // archive them and refresh the caches.
        object = map.get(CORRECT_WORDS_KEY);
        if (object != null)
        {
            setCorrectWords(ObjectArchiver.makeObjectArchivable(object));
        }

        object = map.get(WRONG_WORDS_KEY);
        if (object != null)
        {
            setWrongWords(ObjectArchiver.makeObjectArchivable(object));
        }

        object = map.get(BACKGROUND_IMAGE_KEY);
        if (object != null)
        {
            setBackgroundImage(ValuesUtils.stringFromObject(object));
        }

        object = map.get(FALLING_IMAGE_KEY);
        if (object != null)
        {
            setFallingImage(ValuesUtils.stringFromObject(object));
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

    public String getTitle()
    {
        return realmObject.getTitle();
    }

    public int getDuration()
    {
        return realmObject.getDuration();
    }

    public double getSpeed()
    {
        return realmObject.getSpeed();
    }

    /**
     * Decodes once and reuses the result; a null decode result is retried on the next call.
     * getWrongWords works the same way.
     */
    public ArchivableObject getCorrectWords()
    {
        if (cachedCorrectWords == null)
        {
            cachedCorrectWords = ObjectArchiver.unarchiveObject(realmObject.getCorrectWords());
        }
        return cachedCorrectWords;
    }

    public ArchivableObject getWrongWords()
    {
        if (cachedWrongWords == null)
        {
            cachedWrongWords = ObjectArchiver.unarchiveObject(realmObject.getWrongWords());
        }
        return cachedWrongWords;
    }

    public String getBackgroundImage()
    {
        return realmObject.getBackgroundImage();
    }

    public String getFallingImage()
    {
        return realmObject.getFallingImage();
    }

    /**
     * Null when there is no parent; otherwise the factory wrapper for the parent record, cast to
     * SequenceWordsPicker.
     */
    public SequenceWordsPicker getSequence()
    {
        if (realmObject.getSequence() == null)
        {
            return null;
        }
        return (SequenceWordsPicker) EntitiesFactory.entityForRealmObject(realmObject.getSequence());
    }

    // endregion

    // region Delete

    @Override
    public void delete()
    {
        // Detaching first removes this level from the parent's level list, then the record is
        // deleted.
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
        // Inclusive comparison: a timestamp of 1000 gives true against a last synchronisation of
        // 1000 and false against 1001.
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

    public void setTitle(String title)
    {
        realmObject.setTitle(title);
    }

    public void setDuration(int duration)
    {
        realmObject.setDuration(duration);
    }

    public void setSpeed(double speed)
    {
        realmObject.setSpeed(speed);
    }

    /**
     * Null writes an empty string and drops the cache. Otherwise the passed instance becomes the
     * cache and its archived form is stored. setWrongWords follows the same rule.
     */
    public void setCorrectWords(ArchivableObject correctWords)
    {
        if (correctWords == null)
        {
            realmObject.setCorrectWords("");
            cachedCorrectWords = null;
        }
        else
        {
            cachedCorrectWords = correctWords;
            realmObject.setCorrectWords(ObjectArchiver.archiveObject(correctWords));
        }
    }

    public void setWrongWords(ArchivableObject wrongWords)
    {
        if (wrongWords == null)
        {
            realmObject.setWrongWords("");
            cachedWrongWords = null;
        }
        else
        {
            cachedWrongWords = wrongWords;
            realmObject.setWrongWords(ObjectArchiver.archiveObject(wrongWords));
        }
    }

    public void setBackgroundImage(String backgroundImage)
    {
        realmObject.setBackgroundImage(backgroundImage);
    }

    public void setFallingImage(String fallingImage)
    {
        realmObject.setFallingImage(fallingImage);
    }

    /**
     * Only updates the link, because the parent has already edited its level list.
     */
    protected void setSequenceInverseRelationship(AbstractSequenceWordsPicker sequence)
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

    /**
     * Leaves the old parent's level list, then links to the new parent and calls its
     * setLevelsInverseRelationship with this level; null just detaches. Example: moving a level
     * from sequence A to B removes it from A's list before B is told about it.
     */
    public void setSequence(SequenceWordsPicker sequence)
    {
        if (realmObject.getSequence() != null)
        {
            realmObject.getSequence().getLevels().remove(realmObject);
        }
        if (sequence == null)
        {
            realmObject.setSequence(null);
        }
        else
        {
            realmObject.setSequence(sequence.realmObject);
            sequence.setLevelsInverseRelationship(this);
        }
    }

    // endregion

}
