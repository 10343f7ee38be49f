/*
 * Wraps a RealmIAPRequest so that the rest of the model can read and write a purchase request's
 * fields through RootObject. Every accessor forwards to the typed realmObject field with no
 * casting, and updateWithMap converts raw map values with ValuesUtils before calling the matching
 * setter. The products value is archived for storage and cached unarchived per instance.
 * getProducts and setProducts must therefore be the only path to it, or the cache and the stored
 * string can drift apart.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.archive.ArchivableObject;
import com.cylelix.lom.data.archive.ObjectArchiver;
import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.realm.RealmIAPRequest;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractIAPRequest extends RootObject {

    public static final String ENTITY_NAME = "IAPRequest";

    public static final Class REALM_CLASS = RealmIAPRequest.class;

    public static final String UID_ATTRIBUTE = "uid";
    /**
     * Incoming maps carry the uid under "id", while the stored attribute is "uid"; every other key
     * here equals its attribute name.
     */
    public static final String UID_KEY = "id";

    public static final String DATE_ATTRIBUTE = "date";
    public static final String DATE_KEY = "date";

    public static final String REFERENCE_ATTRIBUTE = "reference";
    public static final String REFERENCE_KEY = "reference";

    public static final String LEARNER_ID_ATTRIBUTE = "learnerId";
    public static final String LEARNER_ID_KEY = "learnerId";

    public static final String TRAINING_ID_ATTRIBUTE = "trainingId";
    public static final String TRAINING_ID_KEY = "trainingId";

    public static final String UPLOADING_ATTRIBUTE = "uploading";
    public static final String UPLOADING_KEY = "uploading";

    public static final String PRODUCTS_ATTRIBUTE = "products";
    public static final String PRODUCTS_KEY = "products";

    public static final String AMOUNT_ATTRIBUTE = "amount";
    public static final String AMOUNT_KEY = "amount";

    public static final String CURRENCY_CODE_ATTRIBUTE = "currencyCode";
    public static final String CURRENCY_CODE_KEY = "currencyCode";

    /**
     * Both maps are private and the static block adds nothing, so both relationship lookups return
     * null for every key.
     */
    private static Map<String, String> mapRelationshipsMapping = new HashMap<String, String>();
    private static Map<String, String> mapRelationshipsKeyMapping = new HashMap<String, String>();

    static {
    }

    public static String relationshipsKeyMapping(String key) {
        return mapRelationshipsKeyMapping.get(key);
    }

    public static String relationshipsMapping(String key) {
        return mapRelationshipsMapping.get(key);
    }

    protected RealmIAPRequest realmObject;

    /**
     * Holds the unarchived products; null means not yet loaded, or cleared by setProducts(null).
     */
    protected ArchivableObject cachedProducts;

    protected AbstractIAPRequest(RealmIAPRequest realmObject) {
        this.realmObject = realmObject;
    }

    @Override
    public void configureWithDefaultValues() {
        // Uploading and amount get explicit defaults because updateWithMap never sets uploading
        // and only sets amount when the map has it.
        setDate(0L);
        setUploading(false);
        setAmount(0.0);
    }

    @Override
    public void updateWithMap(Map<String, Object> map) {
        // Unlike the containsKey checks in the sibling models, only get is used here, so an absent
        // key and a key mapped to null are treated alike: the field is left unchanged.
        Object object;

        object = map.get(UID_KEY);
        if (object != null) {
            setUid(ValuesUtils.stringFromObject(object));
        }

        object = map.get(DATE_KEY);
        if (object != null) {
            // The date is kept as a long, not a Date, so whatever ValuesUtils.longFromObject
            // yields is stored as is.
            setDate(ValuesUtils.longFromObject(object));
        }

        object = map.get(REFERENCE_KEY);
        if (object != null) {
            setReference(ValuesUtils.stringFromObject(object));
        }

        object = map.get(LEARNER_ID_KEY);
        if (object != null) {
            setLearnerId(ValuesUtils.stringFromObject(object));
        }

        object = map.get(TRAINING_ID_KEY);
        if (object != null) {
            setTrainingId(ValuesUtils.stringFromObject(object));
        }

        object = map.get(PRODUCTS_KEY);
        if (object != null) {
            // The raw products value is made archivable first so that setProducts can cache it and
            // store its archived string.
            setProducts(ObjectArchiver.makeObjectArchivable(object));
        }

        object = map.get(AMOUNT_KEY);
        if (object != null) {
            setAmount(ValuesUtils.doubleFromObject(object));
        }

        object = map.get(CURRENCY_CODE_KEY);
        if (object != null) {
            setCurrencyCode(ValuesUtils.stringFromObject(object));
        }
    }

    @Override
    public Map<String, Object> convertToMap() {
        return null;
    }

    // region Delete

    @Override
    public void delete() {
        realmObject.deleteFromRealm();
    }

    // endregion

    @Override
    public boolean isRealmObjectValid() {
        return realmObject.isValid();
    }

    @Override
    public boolean needToBeUpdated(long lastSynchronisation) {
        // The lastSynchronisation argument is ignored, so a request is reported as needing an
        // update on every check, for example with 0 or with any later value.
        return true;
    }

    // region Getters

    @Override
    public String getUid() {
        return realmObject.getUid();
    }

    public long getDate() {
        return realmObject.getDate();
    }

    public String getReference() {
        return realmObject.getReference();
    }

    public String getLearnerId() {
        return realmObject.getLearnerId();
    }

    public String getTrainingId() {
        return realmObject.getTrainingId();
    }

    public boolean isUploading() {
        return realmObject.isUploading();
    }

    public ArchivableObject getProducts() {
        // Only the first call unarchives the stored string; afterwards the cached object is
        // returned even if the realm field was changed directly.
        if (cachedProducts == null) {
            cachedProducts = ObjectArchiver.unarchiveObject(realmObject.getProducts());
        }
        return cachedProducts;
    }

    public double getAmount() {
        return realmObject.getAmount();
    }

    public String getCurrencyCode() {
        return realmObject.getCurrencyCode();
    }

    // endregion

    // region Setters

    public void setUid(String value) {
        realmObject.setUid(value);
    }

    public void setDate(long value) {
        realmObject.setDate(value);
    }

    public void setReference(String value) {
        realmObject.setReference(value);
    }

    public void setLearnerId(String value) {
        realmObject.setLearnerId(value);
    }

    public void setTrainingId(String value) {
        realmObject.setTrainingId(value);
    }

    /**
     * The uploading flag is never read from a map; it changes only through this setter or
     * configureWithDefaultValues.
     */
    public void setUploading(boolean value) {
        realmObject.setUploading(value);
    }

    public void setProducts(ArchivableObject value) {
        // Clearing writes an empty string, not null, and drops the cache, so the next getProducts
        // unarchives that empty string.
        if (value == null) {
            realmObject.setProducts("");
            cachedProducts = null;
        } else {
            // The cache keeps the caller's object, while the archived string is taken now, so
            // later changes to that object reach storage only through another setProducts call.
            cachedProducts = value;
            realmObject.setProducts(ObjectArchiver.archiveObject(value));
        }
    }

    public void setAmount(double value) {
        realmObject.setAmount(value);
    }

    public void setCurrencyCode(String value) {
        realmObject.setCurrencyCode(value);
    }

    // endregion
}
