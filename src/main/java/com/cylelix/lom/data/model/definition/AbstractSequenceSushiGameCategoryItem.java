/*
 * Wraps one item record of a sushi game category, holding a uid, a type and an archived value,
 * plus a link to its owning category. The value is decoded lazily and cached, the same way the
 * sequence handles its item images. setCategory keeps the category's item list in step with the
 * link. setCategoryInverseRelationship changes only the link, for use by the category side. delete
 * detaches before removing the record.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.archive.ArchivableObject;
import com.cylelix.lom.data.archive.ObjectArchiver;
import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.SequenceSushiGameCategory;
import com.cylelix.lom.data.model.realm.RealmSequenceSushiGameCategory;
import com.cylelix.lom.data.model.realm.RealmSequenceSushiGameCategoryItem;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractSequenceSushiGameCategoryItem extends RootObject
{
    public static final String ENTITY_NAME = "SequenceSushiGameCategoryItem";

    public static final Class REALM_CLASS = RealmSequenceSushiGameCategoryItem.class;

    public static final String UID_ATTRIBUTE = "uid";
    public static final String UID_KEY = "id";

    public static final String TYPE_ATTRIBUTE = "type";
    public static final String TYPE_KEY = "type";

    public static final String VALUE_ATTRIBUTE = "value";
    public static final String VALUE_KEY = "value";

    public static final String CATEGORY_RELATIONSHIP = "category";

    private static Map<String, String> mapRelationshipsMapping = new HashMap<>();
    private static Map<String, String> mapRelationshipsKeyMapping = new HashMap<>();

    /**
     * Empty, so both maps stay empty and both lookups return null for any key.
     */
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

    protected RealmSequenceSushiGameCategoryItem realmObject;

    /**
     * Decoded value. Null means not decoded yet; it is filled by setValue or on the first
     * getValue.
     */
    protected ArchivableObject cachedValue;

    protected AbstractSequenceSushiGameCategoryItem(RealmSequenceSushiGameCategoryItem realmObject)
    {
        this.realmObject = realmObject;
    }

    /**
     * No defaults: uid, type and value keep what the record holds.
     */
    @Override
    public void configureWithDefaultValues()
    {
    }

    @Override
    public void updateWithMap(Map<String, Object> map)
    {
        Object object;

        // uid is read from key id, and value arrives raw and is wrapped by makeObjectArchivable
        // before setValue archives it. Absent or null keys leave the field unchanged.
        object = map.get(UID_KEY);
        if (object != null)
        {
            setUid(ValuesUtils.stringFromObject(object));
        }

        object = map.get(TYPE_KEY);
        if (object != null)
        {
            setType(ValuesUtils.stringFromObject(object));
        }

        object = map.get(VALUE_KEY);
        if (object != null)
        {
            setValue(ObjectArchiver.makeObjectArchivable(object));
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

    public String getType()
    {
        return realmObject.getType();
    }

    /**
     * A null decode result is not kept, so decoding repeats on the next call.
     */
    public ArchivableObject getValue()
    {
        if (cachedValue == null)
        {
            cachedValue = ObjectArchiver.unarchiveObject(realmObject.getValue());
        }
        return cachedValue;
    }

    public SequenceSushiGameCategory getCategory()
    {
        if (realmObject.getCategory() == null)
        {
            return null;
        }
        return (SequenceSushiGameCategory) EntitiesFactory.entityForRealmObject(realmObject.getCategory());
    }

    // endregion

    // region Delete

    @Override
    public void delete()
    {
        // Detaching first takes this record out of its category's item list, so that list no
        // longer holds the deleted record.
        setCategory(null);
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

    public void setType(String type)
    {
        realmObject.setType(type);
    }

    /**
     * Null writes an empty string and drops the cache. Otherwise the passed instance becomes the
     * cache and its archived form is stored.
     */
    public void setValue(ArchivableObject value)
    {
        if (value == null)
        {
            realmObject.setValue("");
            cachedValue = null;
        }
        else
        {
            cachedValue = value;
            realmObject.setValue(ObjectArchiver.archiveObject(value));
        }
    }

    /**
     * Only updates the link, because the category has already edited its own list.
     */
    protected void setCategoryInverseRelationship(AbstractSequenceSushiGameCategory category)
    {
        if (category == null)
        {
            realmObject.setCategory(null);
        }
        else
        {
            realmObject.setCategory(category.realmObject);
        }
    }

    /**
     * Leaves the old category's list, then points at the new category, which adds this record only
     * if it is absent; null just detaches.
     */
    public void setCategory(SequenceSushiGameCategory category)
    {
        if (realmObject.getCategory() != null)
        {
            realmObject.getCategory().getItems().remove(realmObject);
        }
        if (category == null)
        {
            realmObject.setCategory(null);
        }
        else
        {
            realmObject.setCategory(category.realmObject);
            category.setItemsInverseRelationship(this);
        }
    }

    // endregion

}
