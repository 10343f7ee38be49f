/*
 * Wraps one stored word-pool category row and exposes its uid, position, name, image, archived
 * words and owning sequence, with every getter and setter going straight to that row.
 * updateWithMap copies map entries into the row through the setters. The words value is kept in
 * the row as an archived string and unarchived lazily into a cache held by this wrapper. The
 * sequence link is kept in step with the sequence's category list by setSequence, which delete
 * also calls before removing the row.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.archive.ArchivableObject;
import com.cylelix.lom.data.archive.ObjectArchiver;
import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.SequenceWordsPool;
import com.cylelix.lom.data.model.realm.RealmSequence;
import com.cylelix.lom.data.model.realm.RealmSequenceWordsPoolCategory;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractSequenceWordsPoolCategory extends RootObject
{
    public static final String ENTITY_NAME = "SequenceWordsPoolCategory";

    public static final Class REALM_CLASS = RealmSequenceWordsPoolCategory.class;

    /**
     * The _KEY values are the map keys read by updateWithMap and need not match the _ATTRIBUTE
     * names: uid is read from "id" and position from "order", so renaming one does not carry over
     * to the other.
     */
    public static final String UID_ATTRIBUTE = "uid";
    public static final String UID_KEY = "id";

    public static final String POSITION_ATTRIBUTE = "position";
    public static final String POSITION_KEY = "order";

    public static final String NAME_ATTRIBUTE = "name";
    public static final String NAME_KEY = "name";

    public static final String IMAGE_ATTRIBUTE = "image";
    public static final String IMAGE_KEY = "image";

    public static final String WORDS_ATTRIBUTE = "words";
    public static final String WORDS_KEY = "words";

    public static final String SEQUENCE_RELATIONSHIP = "sequence";

    /**
     * Filled only in the static block below; a lookup of a key not put there returns null.
     */
    private static Map<String, String> mapRelationshipsMapping = new HashMap<>();
    private static Map<String, String> mapRelationshipsKeyMapping = new HashMap<>();

    static
    {
    }

    public static String relationshipsKeyMapping(String key)
    {
        return mapRelationshipsKeyMapping.get(key);
    }

    public static String relationshipsMapping(String key)
    {
        return mapRelationshipsMapping.get(key);
    }

    protected RealmSequenceWordsPoolCategory realmObject;

    /**
     * Unarchived form of the words string, filled on the first getWords call and replaced or
     * cleared by setWords; it belongs to this wrapper instance, not to the row.
     */
    protected ArchivableObject cachedWords;

    protected AbstractSequenceWordsPoolCategory(RealmSequenceWordsPoolCategory realmObject)
    {
        this.realmObject = realmObject;
    }

    /**
     * Only position gets a default (0); name, image, uid and words keep whatever the row already
     * holds.
     */
    @Override
    public void configureWithDefaultValues()
    {
        setPosition(0);
    }

    @Override
    public void updateWithMap(Map<String, Object> map)
    {
        Object object;

        // Each key is applied only when its value is non-null, so a partial map updates just those
        // fields: {"order": 3, "name": null} sets position from 3 and leaves uid, name, image and
        // words as they were.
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

        object = map.get(NAME_KEY);
        if (object != null)
        {
            setName(ValuesUtils.stringFromObject(object));
        }

        object = map.get(IMAGE_KEY);
        if (object != null)
        {
            setImage(ValuesUtils.stringFromObject(object));
        }

        object = map.get(WORDS_KEY);
        if (object != null)
        {
            // The raw value is made archivable and then goes through setWords, which both caches
            // it and stores its archived string in the row.
            setWords(ObjectArchiver.makeObjectArchivable(object));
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

    public String getName()
    {
        return realmObject.getName();
    }

    public String getImage()
    {
        return realmObject.getImage();
    }

    public ArchivableObject getWords()
    {
        // A null cache triggers a new unarchive, so if unarchiving yields null the work is
        // repeated on every call.
        if (cachedWords == null)
        {
            cachedWords = ObjectArchiver.unarchiveObject(realmObject.getWords());
        }
        return cachedWords;
    }

    public SequenceWordsPool getSequence()
    {
        // Returns null without calling the factory when no sequence row is linked.
        if (realmObject.getSequence() == null)
        {
            return null;
        }
        return (SequenceWordsPool) EntitiesFactory.entityForRealmObject(realmObject.getSequence());
    }

    // endregion

    // region Delete

    @Override
    public void delete()
    {
        // setSequence(null) first takes this row out of the current sequence's category list and
        // clears the link; this has to happen before deleteFromRealm, after which the row's fields
        // can no longer be read.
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

    public void setName(String name)
    {
        realmObject.setName(name);
    }

    public void setImage(String image)
    {
        realmObject.setImage(image);
    }

    public void setWords(ArchivableObject words)
    {
        // Null is stored as an empty string rather than null, and the cache is dropped so the next
        // getWords unarchives the stored value again.
        if (words == null)
        {
            realmObject.setWords("");
            cachedWords = null;
        }
        else
        {
            // The cache holds the given object itself, so getWords returns this same instance
            // until the words are set again.
            cachedWords = words;
            realmObject.setWords(ObjectArchiver.archiveObject(words));
        }
    }

    /**
     * Sets only this side's link and leaves every sequence's category list untouched, so it suits
     * callers that maintain that list themselves.
     */
    protected void setSequenceInverseRelationship(AbstractSequenceWordsPool sequence)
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

    public void setSequence(SequenceWordsPool sequence)
    {
        // The old sequence's category list drops this row first, so a moved category is no longer
        // listed under its previous sequence.
        if (realmObject.getSequence() != null)
        {
            realmObject.getSequence().getWordsPoolCategories().remove(realmObject);
        }
        if (sequence == null)
        {
            realmObject.setSequence(null);
        }
        else
        {
            realmObject.setSequence(sequence.realmObject);
            // After the link is set, the new sequence is passed this category through its inverse
            // setter so that its side of the relationship is updated as well.
            sequence.setWordsPoolCategoriesInverseRelationship(this);
        }
    }

    // endregion

}
