/*
 * Wraps a RealmTheme row as a model entity. Scalar fields pass straight through to the row, while
 * the files payload lives in the row as an archived string and on the wrapper as a decoded
 * ArchivableObject cache. updateWithMap reads uid, files and timestamp from an incoming map. A
 * theme links one-to-one to a Learner, through that learner's current theme, and to a ThemeUpdate;
 * public setters update both ends, protected inverse setters only this end. delete detaches the
 * learner, detaches and deletes any linked update, then removes the row.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.archive.ArchivableObject;
import com.cylelix.lom.data.archive.ObjectArchiver;
import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.Learner;
import com.cylelix.lom.data.model.impl.ThemeUpdate;
import com.cylelix.lom.data.model.realm.RealmTheme;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractTheme extends RootObject {

    public static final String ENTITY_NAME = "Theme";

    public static final Class REALM_CLASS = RealmTheme.class;

    public static final String UID_ATTRIBUTE = "uid";
    public static final String UID_KEY = "id";

    public static final String FILES_ATTRIBUTE = "files";
    public static final String FILES_KEY = "files";

    public static final String LAST_USE_DATE_ATTRIBUTE = "lastUseDate";
    public static final String LAST_USE_DATE_KEY = "lastUseDate";

    public static final String TIMESTAMP_ATTRIBUTE = "timestamp";
    public static final String TIMESTAMP_KEY = "timestamp";

    public static final String LEARNER_RELATIONSHIP = "learner";
    public static final String UPDATE_RELATIONSHIP = "update";

    private static Map<String, String> mapRelationshipsMapping = new HashMap<String, String>();
    private static Map<String, String> mapRelationshipsKeyMapping = new HashMap<String, String>();

    static {
        mapRelationshipsKeyMapping.put(LEARNER_RELATIONSHIP, "learner");
        mapRelationshipsKeyMapping.put(UPDATE_RELATIONSHIP, "update");
    }

    public static String relationshipsKeyMapping(String key) {
        return mapRelationshipsKeyMapping.get(key);
    }

    public static String relationshipsMapping(String key) {
        return mapRelationshipsMapping.get(key);
    }

    protected RealmTheme realmObject;

    /**
     * Decoded files, filled lazily by getFiles and replaced by setFiles; being a field of this
     * wrapper, it does not see later changes made to the row by other means.
     */
    protected ArchivableObject cachedFiles;

    protected AbstractTheme(RealmTheme realmObject) {
        this.realmObject = realmObject;
    }

    @Override
    public void configureWithDefaultValues() {
        // Only the timestamp gets a default; 0 makes needToBeUpdated true for any
        // lastSynchronisation of 0 or below.
        setTimestamp(0L);
    }

    @Override
    public void updateWithMap(Map<String, Object> map) {
        Object object;

        object = map.get(UID_KEY);
        if (object != null) {
            setUid(ValuesUtils.stringFromObject(object));
        }

        object = map.get(FILES_KEY);
        if (object != null) {
            // The raw value is wrapped as an ArchivableObject, then setFiles both archives it into
            // the row and caches it.
            setFiles(ObjectArchiver.makeObjectArchivable(object));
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
        setLearner(null);
        // Read before any link is cleared, since getUpdate follows the row's update pointer.
        ThemeUpdate update = getUpdate();
        if (update != null) {
            // Detaching through the inverse setter clears the update's theme pointer, so
            // update.delete() finds no theme to unlink and does not reach back into this one.
            setUpdateInverseRelationship(null);
            update.delete();
        }
        realmObject.deleteFromRealm();
    }

    // endregion

    @Override
    public boolean isRealmObjectValid() {
        return realmObject.isValid();
    }

    @Override
    public boolean needToBeUpdated(long lastSynchronisation) {
        return getTimestamp() >= lastSynchronisation;
    }

    // region Getters

    @Override
    public String getUid() {
        return realmObject.getUid();
    }

    public ArchivableObject getFiles() {
        // Decodes the row's string on first use and reuses the result; a null decode result is
        // retried on every call.
        if (cachedFiles == null) {
            cachedFiles = ObjectArchiver.unarchiveObject(realmObject.getFiles());
        }
        return cachedFiles;
    }

    public Date getLastUseDate() {
        return realmObject.getLastUseDate();
    }

    public long getTimestamp() {
        return realmObject.getTimestamp();
    }

    public Learner getLearner() {
        if (realmObject.getLearner() == null) {
            return null;
        }
        return (Learner) EntitiesFactory.entityForRealmObject(realmObject.getLearner());
    }

    public ThemeUpdate getUpdate() {
        if (realmObject.getUpdate() == null) {
            return null;
        }
        return (ThemeUpdate) EntitiesFactory.entityForRealmObject(realmObject.getUpdate());
    }

    // endregion

    // region Setters

    public void setUid(String value) {
        realmObject.setUid(value);
    }

    public void setFiles(ArchivableObject value) {
        if (value == null) {
            // Null stores an empty string and drops the cache, so the next getFiles decodes that
            // empty string.
            realmObject.setFiles("");
            cachedFiles = null;
        } else {
            // The cache keeps the caller's object itself, so changes made to it later show through
            // getFiles but reach the row only on another setFiles.
            cachedFiles = value;
            realmObject.setFiles(ObjectArchiver.archiveObject(value));
        }
    }

    public void setLastUseDate(Date value) {
        realmObject.setLastUseDate(value);
    }

    public void setTimestamp(long value) {
        realmObject.setTimestamp(value);
    }

    protected void setLearnerInverseRelationship(AbstractLearner value) {
        if (realmObject.getLearner() != null) {
            // Clears the previous learner's currentTheme, then stores the new pointer, with no
            // call back to the Learner wrapper.
            realmObject.getLearner().setCurrentTheme(null);
        }
        if (value == null) {
            realmObject.setLearner(null);
        } else {
            realmObject.setLearner(value.realmObject);
        }
    }

    public void setLearner(Learner value) {
        if (realmObject.getLearner() != null) {
            realmObject.getLearner().setCurrentTheme(null);
        }
        if (value == null) {
            realmObject.setLearner(null);
        } else {
            realmObject.setLearner(value.realmObject);
            // Passes this theme to the learner's inverse setter so the learner side records the
            // link.
            value.setCurrentThemeInverseRelationship(this);
        }
    }

    protected void setUpdateInverseRelationship(AbstractThemeUpdate value) {
        if (realmObject.getUpdate() != null) {
            // The displaced update's theme pointer is cleared so it no longer points here.
            realmObject.getUpdate().setTheme(null);
        }
        if (value == null) {
            realmObject.setUpdate(null);
        } else {
            realmObject.setUpdate(value.realmObject);
        }
    }

    public void setUpdate(ThemeUpdate value) {
        if (realmObject.getUpdate() != null) {
            realmObject.getUpdate().setTheme(null);
        }
        if (value == null) {
            realmObject.setUpdate(null);
        } else {
            realmObject.setUpdate(value.realmObject);
            value.setThemeInverseRelationship(this);
        }
    }

    // endregion
}
