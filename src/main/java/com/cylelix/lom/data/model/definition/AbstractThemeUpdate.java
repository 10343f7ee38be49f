/*
 * Wraps a RealmThemeUpdate row carrying a files payload and a timestamp, linked one-to-one to a
 * Theme. Files are kept in the row as an archived string and on the wrapper as a decoded cache,
 * and updateWithMap reads files and timestamp from an incoming map. setTheme updates both ends of
 * the link through the theme's inverse setter, and delete unlinks the theme before removing the
 * row.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.archive.ArchivableObject;
import com.cylelix.lom.data.archive.ObjectArchiver;
import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.Theme;
import com.cylelix.lom.data.model.realm.RealmThemeUpdate;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractThemeUpdate extends RootObject {

    public static final String ENTITY_NAME = "ThemeUpdate";

    public static final Class REALM_CLASS = RealmThemeUpdate.class;

    public static final String FILES_ATTRIBUTE = "files";
    public static final String FILES_KEY = "files";

    public static final String TIMESTAMP_ATTRIBUTE = "timestamp";
    public static final String TIMESTAMP_KEY = "timestamp";

    public static final String THEME_RELATIONSHIP = "theme";

    private static Map<String, String> mapRelationshipsMapping = new HashMap<String, String>();
    private static Map<String, String> mapRelationshipsKeyMapping = new HashMap<String, String>();

    static {
        // The theme link is read from incoming data under "theme".
        mapRelationshipsKeyMapping.put(THEME_RELATIONSHIP, "theme");
    }

    public static String relationshipsKeyMapping(String key) {
        return mapRelationshipsKeyMapping.get(key);
    }

    public static String relationshipsMapping(String key) {
        return mapRelationshipsMapping.get(key);
    }

    protected RealmThemeUpdate realmObject;

    /**
     * Decoded files, filled lazily by getFiles and kept in step with the row by setFiles.
     */
    protected ArchivableObject cachedFiles;

    protected AbstractThemeUpdate(RealmThemeUpdate realmObject) {
        this.realmObject = realmObject;
    }

    @Override
    public void configureWithDefaultValues() {
        // Timestamp 0 makes needToBeUpdated true for any lastSynchronisation of 0 or below.
        setTimestamp(0L);
    }

    @Override
    public void updateWithMap(Map<String, Object> map) {
        Object object;

        object = map.get(FILES_KEY);
        if (object != null) {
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
        // Clears the theme's update pointer first, so the theme no longer refers to this row once
        // it is deleted.
        setTheme(null);
        realmObject.deleteFromRealm();
    }

    // endregion

    @Override
    public boolean isRealmObjectValid() {
        return realmObject.isValid();
    }

    @Override
    public boolean needToBeUpdated(long lastSynchronisation) {
        // Inclusive comparison: timestamp 300 with lastSynchronisation 300 returns true.
        return getTimestamp() >= lastSynchronisation;
    }

    // region Getters

    public ArchivableObject getFiles() {
        // Decodes once and reuses the result until setFiles replaces it.
        if (cachedFiles == null) {
            cachedFiles = ObjectArchiver.unarchiveObject(realmObject.getFiles());
        }
        return cachedFiles;
    }

    public long getTimestamp() {
        return realmObject.getTimestamp();
    }

    public Theme getTheme() {
        if (realmObject.getTheme() == null) {
            return null;
        }
        return (Theme) EntitiesFactory.entityForRealmObject(realmObject.getTheme());
    }

    // endregion

    // region Setters

    public void setFiles(ArchivableObject value) {
        if (value == null) {
            // A null value stores an empty string in the row and empties the cache.
            realmObject.setFiles("");
            cachedFiles = null;
        } else {
            cachedFiles = value;
            realmObject.setFiles(ObjectArchiver.archiveObject(value));
        }
    }

    public void setTimestamp(long value) {
        realmObject.setTimestamp(value);
    }

    protected void setThemeInverseRelationship(AbstractTheme value) {
        if (realmObject.getTheme() != null) {
            // Works on the Realm theme row directly, not on a Theme wrapper, so no further inverse
            // call is made.
            realmObject.getTheme().setUpdate(null);
        }
        if (value == null) {
            realmObject.setTheme(null);
        } else {
            realmObject.setTheme(value.realmObject);
        }
    }

    public void setTheme(Theme value) {
        if (realmObject.getTheme() != null) {
            realmObject.getTheme().setUpdate(null);
        }
        if (value == null) {
            realmObject.setTheme(null);
        } else {
            realmObject.setTheme(value.realmObject);
            // Then records this update on the theme's side.
            value.setUpdateInverseRelationship(this);
        }
    }

    // endregion

    @Override
    public String getUid() {
        // Returns null: this entity stores no uid, only files and timestamp.
        return null;
    }

}
