/*
 * Wraps one RealmProduct record as an entity, and keeps all plain state in that record.
 * updateWithMap copies present, non-null payload keys into the record through the setters. The
 * localized name, localized description and params are stored as archived strings. This wrapper
 * keeps them unarchived in cache fields, filled on the first get or on a non-null set. The
 * training link is kept on both sides: setTraining takes this product out of the old training's
 * product list, points at the new training and asks it to link back. delete runs setTraining(null)
 * before the record is removed.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.archive.ArchivableObject;
import com.cylelix.lom.data.archive.ObjectArchiver;
import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.Training;
import com.cylelix.lom.data.model.realm.RealmProduct;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractProduct extends RootObject {

    public static final String ENTITY_NAME = "Product";

    public static final Class REALM_CLASS = RealmProduct.class;

    public static final String UID_ATTRIBUTE = "uid";
    public static final String UID_KEY = "id";

    public static final String NAME_ATTRIBUTE = "name";
    public static final String NAME_KEY = "name";

    public static final String LOCALIZED_NAME_ATTRIBUTE = "localizedName";
    public static final String LOCALIZED_NAME_KEY = "name";

    public static final String PRODUCT_DESCRIPTION_ATTRIBUTE = "productDescription";
    public static final String PRODUCT_DESCRIPTION_KEY = "description";

    public static final String LOCALIZED_PRODUCT_DESCRIPTION_ATTRIBUTE = "localizedProductDescription";
    public static final String LOCALIZED_PRODUCT_DESCRIPTION_KEY = "description";

    public static final String SKU_ATTRIBUTE = "sku";
    public static final String SKU_KEY = "sku";

    public static final String PURCHASED_ATTRIBUTE = "purchased";
    public static final String PURCHASED_KEY = "purchased";

    public static final String PARAMS_ATTRIBUTE = "params";
    public static final String PARAMS_KEY = "params";

    public static final String TIMESTAMP_ATTRIBUTE = "timestamp";
    public static final String TIMESTAMP_KEY = "timestamp";

    public static final String TRAINING_RELATIONSHIP = "training";

    /**
     * No entry is ever put in this map in this class, so relationshipsMapping returns null for any
     * key.
     */
    private static Map<String, String> mapRelationshipsMapping = new HashMap<String, String>();
    private static Map<String, String> mapRelationshipsKeyMapping = new HashMap<String, String>();

    static {
        // Maps the training relationship name to the payload key it is read from, which is the
        // same word here.
        mapRelationshipsKeyMapping.put(TRAINING_RELATIONSHIP, "training");
    }

    public static String relationshipsKeyMapping(String key) {
        return mapRelationshipsKeyMapping.get(key);
    }

    public static String relationshipsMapping(String key) {
        return mapRelationshipsMapping.get(key);
    }

    /**
     * The backing record: every plain getter and setter reads or writes it directly, so two
     * wrappers over the same record see the same plain values.
     */
    protected RealmProduct realmObject;

    /**
     * Unarchived copies of the three archived string columns. Each belongs to this wrapper only
     * and is reset to null when null is set.
     */
    protected ArchivableObject cachedLocalizedName;
    protected ArchivableObject cachedLocalizedProductDescription;
    protected ArchivableObject cachedParams;

    protected AbstractProduct(RealmProduct realmObject) {
        this.realmObject = realmObject;
    }

    @Override
    public void configureWithDefaultValues() {
        // A new product starts unpurchased with timestamp 0, so needToBeUpdated is true only for a
        // lastSynchronisation of 0 or below until a timestamp arrives.
        setPurchased(false);
        setTimestamp(0L);
    }

    @Override
    public void updateWithMap(Map<String, Object> map) {
        Object object;

        // Each key is applied only when present and non-null, so a partial map leaves every other
        // field unchanged.
        object = map.get(UID_KEY);
        if (object != null) {
            setUid(ValuesUtils.stringFromObject(object));
        }

        // LOCALIZED_NAME_KEY and NAME_KEY are both "name", and the value goes only into the
        // archived localized name; the plain name column is not set here. The "description" key is
        // handled the same way.
        object = map.get(LOCALIZED_NAME_KEY);
        if (object != null) {
            setLocalizedName(ObjectArchiver.makeObjectArchivable(object));
        }

        object = map.get(LOCALIZED_PRODUCT_DESCRIPTION_KEY);
        if (object != null) {
            setLocalizedProductDescription(ObjectArchiver.makeObjectArchivable(object));
        }

        object = map.get(SKU_KEY);
        if (object != null) {
            setSku(ValuesUtils.stringFromObject(object));
        }

        object = map.get(PURCHASED_KEY);
        if (object != null) {
            setPurchased(ValuesUtils.booleanFromObject(object));
        }

        object = map.get(PARAMS_KEY);
        if (object != null) {
            setParams(ObjectArchiver.makeObjectArchivable(object));
        }

        object = map.get(TIMESTAMP_KEY);
        if (object != null) {
            setTimestamp(ValuesUtils.longFromObject(object));
        }
    }

    @Override
    public Map<String, Object> convertToMap() {
        return null;
    }

    // region Delete

    @Override
    public void delete() {
        // Detach from the training before deleting, so the training's product list no longer holds
        // this record once it is gone.
        setTraining(null);
        realmObject.deleteFromRealm();
    }

    // endregion

    @Override
    public boolean isRealmObjectValid() {
        return realmObject.isValid();
    }

    @Override
    public boolean needToBeUpdated(long lastSynchronisation) {
        // Equal timestamps count as needing an update: a timestamp of 500 with lastSynchronisation
        // 500 gives true, and 499 gives false.
        return getTimestamp() >= lastSynchronisation;
    }

    // region Getters

    @Override
    public String getUid() {
        return realmObject.getUid();
    }

    public String getName() {
        return realmObject.getName();
    }

    public ArchivableObject getLocalizedName() {
        // The stored string is unarchived once and then reused until a setter replaces or clears
        // the cache.
        if (cachedLocalizedName == null) {
            cachedLocalizedName = ObjectArchiver.unarchiveObject(realmObject.getLocalizedName());
        }
        return cachedLocalizedName;
    }

    public String getProductDescription() {
        return realmObject.getProductDescription();
    }

    public ArchivableObject getLocalizedProductDescription() {
        if (cachedLocalizedProductDescription == null) {
            cachedLocalizedProductDescription = ObjectArchiver.unarchiveObject(realmObject.getLocalizedProductDescription());
        }
        return cachedLocalizedProductDescription;
    }

    public String getSku() {
        return realmObject.getSku();
    }

    public boolean isPurchased() {
        return realmObject.isPurchased();
    }

    public ArchivableObject getParams() {
        if (cachedParams == null) {
            cachedParams = ObjectArchiver.unarchiveObject(realmObject.getParams());
        }
        return cachedParams;
    }

    public long getTimestamp() {
        return realmObject.getTimestamp();
    }

    public Training getTraining() {
        // With no linked training this returns null; otherwise the realm training is wrapped
        // through EntitiesFactory and cast to Training.
        if (realmObject.getTraining() == null) {
            return null;
        }
        return (Training) EntitiesFactory.entityForRealmObject(realmObject.getTraining());
    }

    // endregion

    // region Setters

    public void setUid(String value) {
        realmObject.setUid(value);
    }

    public void setName(String value) {
        realmObject.setName(value);
    }

    public void setLocalizedName(ArchivableObject value) {
        // Null stores an empty string and drops the cache, so the next get unarchives that empty
        // string. A non-null value is cached as given and archived into the column.
        if (value == null) {
            realmObject.setLocalizedName("");
            cachedLocalizedName = null;
        } else {
            cachedLocalizedName = value;
            realmObject.setLocalizedName(ObjectArchiver.archiveObject(value));
        }
    }

    public void setProductDescription(String value) {
        realmObject.setProductDescription(value);
    }

    public void setLocalizedProductDescription(ArchivableObject value) {
        if (value == null) {
            realmObject.setLocalizedProductDescription("");
            cachedLocalizedProductDescription = null;
        } else {
            cachedLocalizedProductDescription = value;
            realmObject.setLocalizedProductDescription(ObjectArchiver.archiveObject(value));
        }
    }

    public void setSku(String value) {
        realmObject.setSku(value);
    }

    public void setPurchased(boolean value) {
        realmObject.setPurchased(value);
    }

    public void setParams(ArchivableObject value) {
        if (value == null) {
            realmObject.setParams("");
            cachedParams = null;
        } else {
            cachedParams = value;
            realmObject.setParams(ObjectArchiver.archiveObject(value));
        }
    }

    public void setTimestamp(long value) {
        realmObject.setTimestamp(value);
    }

    /**
     * Updates only this side of the link: it leaves the old training's product list and sets the
     * pointer, but makes no call back into the new training.
     */
    protected void setTrainingInverseRelationship(AbstractTraining value) {
        if (realmObject.getTraining() != null) {
            realmObject.getTraining().getProducts().remove(this.realmObject);
        }
        if (value == null) {
            realmObject.setTraining(null);
        } else {
            realmObject.setTraining(value.realmObject);
        }
    }

    public void setTraining(Training value) {
        // Leaving the old training's list comes first; otherwise, after moving from training A to
        // B, A would still list this product. B is then told through
        // setProductsInverseRelationship.
        if (realmObject.getTraining() != null) {
            realmObject.getTraining().getProducts().remove(this.realmObject);
        }
        if (value == null) {
            realmObject.setTraining(null);
        } else {
            realmObject.setTraining(value.realmObject);
            value.setProductsInverseRelationship(this);
        }
    }

    // endregion
}
