/*
 * Wraps a stored sequence record as a sushi game. Its scalar fields are read and written straight
 * through to realmObject: the three background images, duration, success threshold and three
 * conclusion texts. The item images are stored as an archived string, and a decoded copy is cached
 * in memory. updateWithMap lets the base sequence apply its own keys first and then copies
 * whichever game keys are present. The one-to-many link to categories is kept on both sides:
 * methods here edit the record's category list and then set each category's back-link, and delete
 * detaches and deletes every category before the base delete runs.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.archive.ArchivableObject;
import com.cylelix.lom.data.archive.ObjectArchiver;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.Sequence;
import com.cylelix.lom.data.model.impl.SequenceSushiGameCategory;
import com.cylelix.lom.data.model.realm.RealmSequence;
import com.cylelix.lom.data.model.realm.RealmSequenceSushiGameCategory;
import com.cylelix.lom.data.types.ImmutableList;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractSequenceSushiGame extends Sequence
{
    public static final String ENTITY_NAME = "SequenceSushiGame";

    public static final Class REALM_CLASS = RealmSequence.class;

    public static final String BACKGROUND_TOP_IMAGE_ATTRIBUTE = "backgroundTopImage";
    public static final String BACKGROUND_TOP_IMAGE_KEY = "backgroundTopImage";

    public static final String BACKGROUND_MIDDLE_IMAGE_ATTRIBUTE = "backgroundMiddleImage";
    public static final String BACKGROUND_MIDDLE_IMAGE_KEY = "backgroundMiddleImage";

    public static final String BACKGROUND_BOTTOM_IMAGE_ATTRIBUTE = "backgroundBottomImage";
    public static final String BACKGROUND_BOTTOM_IMAGE_KEY = "backgroundBottomImage";

    public static final String ITEMS_IMAGES_ATTRIBUTE = "itemsImages";
    public static final String ITEMS_IMAGES_KEY = "itemsImages";

    public static final String DURATION_ATTRIBUTE = "duration";
    public static final String DURATION_KEY = "duration";

    public static final String SUCCESS_THRESHOLD_ATTRIBUTE = "successThreshold";
    public static final String SUCCESS_THRESHOLD_KEY = "successThreshold";

    public static final String SEQUENCE_CONCLUSION_SUCCESS_ATTRIBUTE = "sequenceConclusionSuccess";
    public static final String SEQUENCE_CONCLUSION_SUCCESS_KEY = "sequenceConclusionSuccess";

    public static final String SEQUENCE_CONCLUSION_PERFECT_ATTRIBUTE = "sequenceConclusionPerfect";
    public static final String SEQUENCE_CONCLUSION_PERFECT_KEY = "sequenceConclusionPerfect";

    public static final String SEQUENCE_CONCLUSION_FAILURE_ATTRIBUTE = "sequenceConclusionFailure";
    public static final String SEQUENCE_CONCLUSION_FAILURE_KEY = "sequenceConclusionFailure";

    public static final String SUSHI_GAME_CATEGORIES_RELATIONSHIP = "sushiGameCategories";

    /**
     * Both maps are filled only in the static block below, and only the relationship-name map gets
     * an entry there, so the key map stays empty.
     */
    private static Map<String, String> mapRelationshipsMapping = new HashMap<>();
    private static Map<String, String> mapRelationshipsKeyMapping = new HashMap<>();

    static
    {
        mapRelationshipsMapping.put(SUSHI_GAME_CATEGORIES_RELATIONSHIP, "sushiGameCategories");
    }

    /**
     * Looks up the external key for a relationship name; the key map is never filled in this
     * class, so every lookup returns null.
     */
    public static String relationshipsKeyMapping(String key)
    {
        return mapRelationshipsKeyMapping.get(key);
    }

    /**
     * Returns the stored name for a relationship, for example sushiGameCategories maps to
     * sushiGameCategories; any other name returns null.
     */
    public static String relationshipsMapping(String key)
    {
        return mapRelationshipsMapping.get(key);
    }

    /**
     * Decoded form of the archived item images. Null means not decoded yet; it is set by
     * setItemsImages or lazily by getItemsImages.
     */
    protected ArchivableObject cachedItemsImages;

    protected AbstractSequenceSushiGame(RealmSequence realmObject)
    {
        super(realmObject);
    }

    /**
     * Runs the base defaults first, then zeroes duration and success threshold; the string fields
     * and item images keep what the record holds.
     */
    @Override
    public void configureWithDefaultValues()
    {
        super.configureWithDefaultValues();
        setDuration(0);
        setSuccessThreshold(0);
    }

    @Override
    public void updateWithMap(Map<String, Object> map)
    {
        // The base sequence reads its own keys first. Each game key below is applied only when it
        // is present with a non-null value, so missing keys leave the current field untouched.
        // Example: a map holding only duration 90 changes duration to 90 and no other game field.
        super.updateWithMap(map);

        Object object;

        object = map.get(BACKGROUND_TOP_IMAGE_KEY);
        if (object != null)
        {
            setBackgroundTopImage(ValuesUtils.stringFromObject(object));
        }

        object = map.get(BACKGROUND_MIDDLE_IMAGE_KEY);
        if (object != null)
        {
            setBackgroundMiddleImage(ValuesUtils.stringFromObject(object));
        }

        object = map.get(BACKGROUND_BOTTOM_IMAGE_KEY);
        if (object != null)
        {
            setBackgroundBottomImage(ValuesUtils.stringFromObject(object));
        }

        // Item images arrive as a raw object and are wrapped by makeObjectArchivable, then
        // setItemsImages archives them and refreshes the cache.
        object = map.get(ITEMS_IMAGES_KEY);
        if (object != null)
        {
            setItemsImages(ObjectArchiver.makeObjectArchivable(object));
        }

        // Numbers go through integerFromObject, so the value may arrive in any form that helper
        // accepts rather than only as an Integer.
        object = map.get(DURATION_KEY);
        if (object != null)
        {
            setDuration(ValuesUtils.integerFromObject(object));
        }

        object = map.get(SUCCESS_THRESHOLD_KEY);
        if (object != null)
        {
            setSuccessThreshold(ValuesUtils.integerFromObject(object));
        }

        object = map.get(SEQUENCE_CONCLUSION_SUCCESS_KEY);
        if (object != null)
        {
            setSequenceConclusionSuccess(ValuesUtils.stringFromObject(object));
        }

        object = map.get(SEQUENCE_CONCLUSION_PERFECT_KEY);
        if (object != null)
        {
            setSequenceConclusionPerfect(ValuesUtils.stringFromObject(object));
        }

        object = map.get(SEQUENCE_CONCLUSION_FAILURE_KEY);
        if (object != null)
        {
            setSequenceConclusionFailure(ValuesUtils.stringFromObject(object));
        }

    }

    @Override
    public void delete()
    {
        // getSushiGameCategories returns a fresh list built from the record's list. Clearing each
        // category's link removes it from that same record list, and this does not disturb the
        // loop.
        for (SequenceSushiGameCategory current : getSushiGameCategories())
        {
            // Clearing the link first removes the category from this sequence's list, so the
            // category's own delete finds no parent left to edit.
            current.setSequence(null);
            current.delete();
        }
        // The base delete runs only after every category record has been deleted.
        super.delete();
    }

    // region Getters

    public String getBackgroundTopImage()
    {
        return realmObject.getBackgroundTopImage();
    }

    public String getBackgroundMiddleImage()
    {
        return realmObject.getBackgroundMiddleImage();
    }

    public String getBackgroundBottomImage()
    {
        return realmObject.getBackgroundBottomImage();
    }

    /**
     * Decodes the archived string once and reuses the result. A null result is not remembered, so
     * decoding is retried on the next call.
     */
    public ArchivableObject getItemsImages()
    {
        if (cachedItemsImages == null)
        {
            cachedItemsImages = ObjectArchiver.unarchiveObject(realmObject.getItemsImages());
        }
        return cachedItemsImages;
    }

    public int getDuration()
    {
        return realmObject.getDuration();
    }

    public int getSuccessThreshold()
    {
        return realmObject.getSuccessThreshold();
    }

    public String getSequenceConclusionSuccess()
    {
        return realmObject.getSequenceConclusionSuccess();
    }

    public String getSequenceConclusionPerfect()
    {
        return realmObject.getSequenceConclusionPerfect();
    }

    public String getSequenceConclusionFailure()
    {
        return realmObject.getSequenceConclusionFailure();
    }

    /**
     * Builds a new wrapper list on each call by asking the entity factory for the entity of each
     * category record, then freezes it as an ImmutableList; edits must go through the setters
     * below, not through this list.
     */
    public ImmutableList<SequenceSushiGameCategory> getSushiGameCategories()
    {
        List<SequenceSushiGameCategory> list = new ArrayList<>();
        for (RealmSequenceSushiGameCategory subObject : realmObject.getSushiGameCategories())
        {
            list.add((SequenceSushiGameCategory) EntitiesFactory.entityForRealmObject(subObject));
        }
        return new ImmutableList<>(list);
    }

    // endregion

    // region Setters

    public void setBackgroundTopImage(String backgroundTopImage)
    {
        realmObject.setBackgroundTopImage(backgroundTopImage);
    }

    public void setBackgroundMiddleImage(String backgroundMiddleImage)
    {
        realmObject.setBackgroundMiddleImage(backgroundMiddleImage);
    }

    public void setBackgroundBottomImage(String backgroundBottomImage)
    {
        realmObject.setBackgroundBottomImage(backgroundBottomImage);
    }

    /**
     * Null stores an empty string and clears the cache, so a later get decodes that stored value.
     * Otherwise the cache holds the very instance passed in, and the record gets its archived
     * form.
     */
    public void setItemsImages(ArchivableObject itemsImages)
    {
        if (itemsImages == null)
        {
            realmObject.setItemsImages("");
            cachedItemsImages = null;
        }
        else
        {
            cachedItemsImages = itemsImages;
            realmObject.setItemsImages(ObjectArchiver.archiveObject(itemsImages));
        }
    }

    public void setDuration(int duration)
    {
        realmObject.setDuration(duration);
    }

    public void setSuccessThreshold(int successThreshold)
    {
        realmObject.setSuccessThreshold(successThreshold);
    }

    public void setSequenceConclusionSuccess(String sequenceConclusionSuccess)
    {
        realmObject.setSequenceConclusionSuccess(sequenceConclusionSuccess);
    }

    public void setSequenceConclusionPerfect(String sequenceConclusionPerfect)
    {
        realmObject.setSequenceConclusionPerfect(sequenceConclusionPerfect);
    }

    public void setSequenceConclusionFailure(String sequenceConclusionFailure)
    {
        realmObject.setSequenceConclusionFailure(sequenceConclusionFailure);
    }

    /**
     * Called from the category side after it has set its own link. The membership check stops a
     * category that is set to the same sequence twice from being listed twice.
     */
    protected void setSushiGameCategoriesInverseRelationship(AbstractSequenceSushiGameCategory object)
    {
        if (!realmObject.getSushiGameCategories().contains(object.realmObject))
        {
            realmObject.getSushiGameCategories().add(object.realmObject);
        }
    }

    /**
     * Replaces the whole list. Every current category first loses its link to this sequence, then
     * the list is cleared, and a null list leaves it empty. Each new category is appended and
     * given its back-link: passing [c1, c2] leaves the list as c1 then c2, both pointing here.
     */
    public void setSushiGameCategories(List<SequenceSushiGameCategory> list)
    {
        RealmList<RealmSequenceSushiGameCategory> subList = realmObject.getSushiGameCategories();
        for (RealmSequenceSushiGameCategory subRealm : subList)
        {
            subRealm.setSequence(null);
        }
        subList.clear();
        if (list == null)
        {
            return;
        }
        for (SequenceSushiGameCategory wrapper : list)
        {
            subList.add(wrapper.realmObject);
            wrapper.setSequenceInverseRelationship(this);
        }
    }

    /**
     * Appends without a membership check, so adding a category that is already in the list lists
     * it twice.
     */
    public void addSushiGameCategoriesObject(SequenceSushiGameCategory object)
    {
        realmObject.getSushiGameCategories().add(object.realmObject);
        object.setSequenceInverseRelationship(this);
    }

    public void addSushiGameCategoriesList(List<SequenceSushiGameCategory> list)
    {
        for (SequenceSushiGameCategory wrapper : list)
        {
            realmObject.getSushiGameCategories().add(wrapper.realmObject);
            wrapper.setSequenceInverseRelationship(this);
        }
    }

    /**
     * The back-link is cleared only when the category was actually in the list, so a category
     * belonging to another sequence keeps its link.
     */
    public void removeSushiGameCategoriesObject(SequenceSushiGameCategory object)
    {
        if (realmObject.getSushiGameCategories().remove(object.realmObject))
        {
            object.setSequenceInverseRelationship(null);
        }
    }

    public void removeSushiGameCategoriesList(List<SequenceSushiGameCategory> list)
    {
        for (SequenceSushiGameCategory wrapper : list)
        {
            if (realmObject.getSushiGameCategories().remove(wrapper.realmObject))
            {
                wrapper.setSequenceInverseRelationship(null);
            }
        }
    }

    /**
     * The index follows the List insert contract: 0 puts the category first, size appends it, and
     * anything outside that range throws before the back-link is set.
     */
    public void insertSushiGameCategoriesObject(int index, SequenceSushiGameCategory object)
    {
        realmObject.getSushiGameCategories().add(index, object.realmObject);
        object.setSequenceInverseRelationship(this);
    }

    // endregion
}
