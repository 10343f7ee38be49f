/*
 * Wraps one sushi game category record, exposing its uid, name, image, position and item count
 * along with two relationships: a parent sequence and an ordered list of items. updateWithMap
 * reads from a map whose keys partly differ from the attribute names. Both relationships are kept
 * consistent on each side. The public setters edit the opposite side too, while the protected
 * ...InverseRelationship methods change only this record and are called by the other side after it
 * has already edited its list. delete removes every item, detaches from the sequence and only then
 * deletes the record.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.SequenceSushiGame;
import com.cylelix.lom.data.model.impl.SequenceSushiGameCategoryItem;
import com.cylelix.lom.data.model.realm.RealmSequence;
import com.cylelix.lom.data.model.realm.RealmSequenceSushiGameCategory;
import com.cylelix.lom.data.model.realm.RealmSequenceSushiGameCategoryItem;
import com.cylelix.lom.data.types.ImmutableList;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractSequenceSushiGameCategory extends RootObject
{
    public static final String ENTITY_NAME = "SequenceSushiGameCategory";

    public static final Class REALM_CLASS = RealmSequenceSushiGameCategory.class;

    /**
     * Map keys differ from attribute names for uid and position: updateWithMap reads uid from id
     * and position from order.
     */
    public static final String UID_ATTRIBUTE = "uid";
    public static final String UID_KEY = "id";

    public static final String NAME_ATTRIBUTE = "name";
    public static final String NAME_KEY = "name";

    public static final String IMAGE_ATTRIBUTE = "image";
    public static final String IMAGE_KEY = "image";

    public static final String POSITION_ATTRIBUTE = "position";
    public static final String POSITION_KEY = "order";

    public static final String ITEMS_COUNT_ATTRIBUTE = "itemsCount";
    public static final String ITEMS_COUNT_KEY = "itemsCount";

    public static final String ITEMS_RELATIONSHIP = "items";
    public static final String SEQUENCE_RELATIONSHIP = "sequence";

    /**
     * Only the relationship-name map gets an entry, for items; the key map stays empty, so
     * relationshipsKeyMapping returns null for every key.
     */
    private static Map<String, String> mapRelationshipsMapping = new HashMap<>();
    private static Map<String, String> mapRelationshipsKeyMapping = new HashMap<>();

    static
    {
        mapRelationshipsMapping.put(ITEMS_RELATIONSHIP, "items");
    }

    public static String relationshipsKeyMapping(String key)
    {
        return mapRelationshipsKeyMapping.get(key);
    }

    public static String relationshipsMapping(String key)
    {
        return mapRelationshipsMapping.get(key);
    }

    /**
     * Store record behind every getter and setter; it is also the object that parent and item
     * lists hold to refer to this category.
     */
    protected RealmSequenceSushiGameCategory realmObject;


    protected AbstractSequenceSushiGameCategory(RealmSequenceSushiGameCategory realmObject)
    {
        this.realmObject = realmObject;
    }

    /**
     * Sets only position and item count; uid, name and image keep whatever the record holds.
     */
    @Override
    public void configureWithDefaultValues()
    {
        setPosition(0);
        setItemsCount(0L);
    }

    @Override
    public void updateWithMap(Map<String, Object> map)
    {
        // Only keys present with a non-null value are applied. Example: a map {id: c1, order: 3}
        // sets uid to c1 and position to 3 and leaves name, image and item count as they were;
        // items and sequence are never read from the map.
        Object object;

        object = map.get(UID_KEY);
        if (object != null)
        {
            setUid(ValuesUtils.stringFromObject(object));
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

        object = map.get(POSITION_KEY);
        if (object != null)
        {
            setPosition(ValuesUtils.integerFromObject(object));
        }

        object = map.get(ITEMS_COUNT_KEY);
        if (object != null)
        {
            setItemsCount(ValuesUtils.longFromObject(object));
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

    public String getName()
    {
        return realmObject.getName();
    }

    public String getImage()
    {
        return realmObject.getImage();
    }

    public int getPosition()
    {
        return realmObject.getPosition();
    }

    public long getItemsCount()
    {
        return realmObject.getItemsCount();
    }

    /**
     * Returns a new immutable snapshot on each call, with one factory-made wrapper per item record
     * in list order.
     */
    public ImmutableList<SequenceSushiGameCategoryItem> getItems()
    {
        List<SequenceSushiGameCategoryItem> list = new ArrayList<>();
        for (RealmSequenceSushiGameCategoryItem subObject : realmObject.getItems())
        {
            list.add((SequenceSushiGameCategoryItem) EntitiesFactory.entityForRealmObject(subObject));
        }
        return new ImmutableList<>(list);
    }

    /**
     * Returns null when the record has no parent; otherwise returns the factory wrapper for the
     * parent record.
     */
    public SequenceSushiGame getSequence()
    {
        if (realmObject.getSequence() == null)
        {
            return null;
        }
        return (SequenceSushiGame) EntitiesFactory.entityForRealmObject(realmObject.getSequence());
    }

    // endregion

    // region Delete

    @Override
    public void delete()
    {
        // Iterates a snapshot, so each item clearing its category link, which removes it from this
        // record's list, does not disturb the loop.
        for (SequenceSushiGameCategoryItem current : getItems())
        {
            current.setCategory(null);
            current.delete();
        }
        // Detaching removes this record from the parent's category list before the record itself
        // is deleted.
        setSequence(null);
        realmObject.deleteFromRealm();
    }

    // endregion

    @Override
    public boolean isRealmObjectValid()
    {
        // Turns false once the record has been deleted from the store, for example after delete.
        return realmObject.isValid();
    }

    @Override
    public boolean needToBeUpdated(long lastSynchronisation)
    {
        // Always false here, whatever synchronisation time is passed.
        return false;
    }

    // region Setters

    public void setUid(String uid)
    {
        realmObject.setUid(uid);
    }

    public void setName(String name)
    {
        realmObject.setName(name);
    }

    public void setImage(String image)
    {
        realmObject.setImage(image);
    }

    public void setPosition(int position)
    {
        realmObject.setPosition(position);
    }

    public void setItemsCount(long itemsCount)
    {
        realmObject.setItemsCount(itemsCount);
    }

    /**
     * Called by an item after it points to this category. The check keeps one entry per item even
     * when an item is set to this category twice.
     */
    protected void setItemsInverseRelationship(AbstractSequenceSushiGameCategoryItem object)
    {
        if (!realmObject.getItems().contains(object.realmObject))
        {
            realmObject.getItems().add(object.realmObject);
        }
    }

    /**
     * Clears each current item's link and empties the list. Then, unless the list is null, it
     * appends each new item and points it back here.
     */
    public void setItems(List<SequenceSushiGameCategoryItem> list)
    {
        RealmList<RealmSequenceSushiGameCategoryItem> subList = realmObject.getItems();
        for (RealmSequenceSushiGameCategoryItem subRealm : subList)
        {
            subRealm.setCategory(null);
        }
        subList.clear();
        if (list == null)
        {
            return;
        }
        for (SequenceSushiGameCategoryItem wrapper : list)
        {
            subList.add(wrapper.realmObject);
            wrapper.setCategoryInverseRelationship(this);
        }
    }

    /**
     * No membership check: an item already listed is appended again.
     */
    public void addItemsObject(SequenceSushiGameCategoryItem object)
    {
        realmObject.getItems().add(object.realmObject);
        object.setCategoryInverseRelationship(this);
    }

    public void addItemsList(List<SequenceSushiGameCategoryItem> list)
    {
        for (SequenceSushiGameCategoryItem wrapper : list)
        {
            realmObject.getItems().add(wrapper.realmObject);
            wrapper.setCategoryInverseRelationship(this);
        }
    }

    /**
     * The item's link is cleared only when it was in the list.
     */
    public void removeItemsObject(SequenceSushiGameCategoryItem object)
    {
        if (realmObject.getItems().remove(object.realmObject))
        {
            object.setCategoryInverseRelationship(null);
        }
    }

    public void removeItemsList(List<SequenceSushiGameCategoryItem> list)
    {
        for (SequenceSushiGameCategoryItem wrapper : list)
        {
            if (realmObject.getItems().remove(wrapper.realmObject))
            {
                wrapper.setCategoryInverseRelationship(null);
            }
        }
    }

    public void insertItemsObject(int index, SequenceSushiGameCategoryItem object)
    {
        realmObject.getItems().add(index, object.realmObject);
        object.setCategoryInverseRelationship(this);
    }

    /**
     * Changes only this record's link and leaves both sequences' lists untouched, because the
     * sequence side has already edited its own list.
     */
    protected void setSequenceInverseRelationship(AbstractSequenceSushiGame sequence)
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
     * First removes this record from the current parent's list, then sets the new link and lets
     * the new parent add it if absent. Example: moving from sequence A to B drops it from A's list
     * and leaves it once in B's list; passing null just detaches.
     */
    public void setSequence(SequenceSushiGame sequence)
    {
        if (realmObject.getSequence() != null)
        {
            realmObject.getSequence().getSushiGameCategories().remove(realmObject);
        }
        if (sequence == null)
        {
            realmObject.setSequence(null);
        }
        else
        {
            realmObject.setSequence(sequence.realmObject);
            sequence.setSushiGameCategoriesInverseRelationship(this);
        }
    }

    // endregion

}
