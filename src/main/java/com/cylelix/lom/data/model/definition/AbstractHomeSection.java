/*
 * Adapts a RealmHomeSection record to the RootObject model, with each getter and setter reading or
 * writing the wrapped realm object directly. updateWithMap converts incoming values with
 * ValuesUtils and ObjectArchiver and passes them to the setters. Content is stored in archived
 * form and kept unarchived in a per-instance cache. Writing content on the realm object directly
 * bypasses that cache, so getContent would keep returning the old value once it has been loaded.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.archive.ArchivableObject;
import com.cylelix.lom.data.archive.ObjectArchiver;
import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.realm.RealmHomeSection;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractHomeSection extends RootObject {
    protected RealmHomeSection realmObject;

    /**
     * Both tables are private and the static block adds nothing, so each relationship lookup here
     * returns null for any key.
     */
    static private Map<String, String> mapRelationshipsMapping = new HashMap<>();
    static private Map<String, String> mapRelationshipsKeyMapping = new HashMap<>();

    /**
     * HomeSection.uid
     */
    static final public String UID_KEY = "id";

    /**
     * HomeSection.title
     */
    static final public String TITLE_KEY = "title";

    /**
     * HomeSection.content
     */
    static final public String CONTENT_KEY = "content";

    static public final String ENTITY_NAME = "HomeSection";

    static public final Class REALM_CLASS = RealmHomeSection.class;

    /**
     * The *_KEY names are the keys updateWithMap reads, and the *_ATTRIBUTE names match the stored
     * fields. Only the uid differs, arriving as "id".
     */
    static public final String UID_ATTRIBUTE = "uid";
    static public final String TITLE_ATTRIBUTE = "title";
    static public final String CONTENT_ATTRIBUTE = "content";
    static public final String POSITION_ATTRIBUTE = "position";

    public static String relationshipsKeyMapping(String relationship){
        return mapRelationshipsKeyMapping.get(relationship);
    }

    public static String relationshipsMapping(String keyPath) {
        return mapRelationshipsMapping.get(keyPath);
    }

    static {
    }

    /**
     * Filled lazily by getContent and replaced by setContent; null means not loaded yet or
     * cleared.
     */
    protected ArchivableObject cachedContent;

    protected AbstractHomeSection(RealmHomeSection realmObject) {
        this.realmObject = realmObject;
    }

    @Override
    public void configureWithDefaultValues() {
        // Position has no map key, so this 0 stays until setPosition is called.
        setPosition(0);
    }

    @Override
    public void updateWithMap(Map<String, Object> map) {
        // A missing key or a null value leaves the field as it was, so a map can never clear a
        // field.
        if(map.containsKey(UID_KEY)) {
            Object value = map.get(UID_KEY);
            if(value != null) {
                setUid(ValuesUtils.stringFromObject(value));
            }
        }
        if(map.containsKey(TITLE_KEY)) {
            Object value = map.get(TITLE_KEY);
            if(value != null) {
                setTitle(ValuesUtils.stringFromObject(value));
            }
        }
        if(map.containsKey(CONTENT_KEY)) {
            Object value = map.get(CONTENT_KEY);
            if(value != null) {
                setContent(ObjectArchiver.makeObjectArchivable(value));
            }
        }
    }

    @Override
    public void delete() {
        ((RealmHomeSection) realmObject).deleteFromRealm();
    }

    @Override
    public Map<String, Object> convertToMap() { return null; }

    @Override
    public boolean isRealmObjectValid() {
        return ((RealmHomeSection) realmObject).isValid();
    }

    @Override
    public String getUid() {
        return ((RealmHomeSection) realmObject).getUid();
    }

    public String getTitle() {
        return ((RealmHomeSection) realmObject).getTitle();
    }

    public ArchivableObject getContent() {
        if(cachedContent == null) {
            // Only the first call unarchives; later calls return the cached object without
            // rereading the stored string.
            cachedContent = ObjectArchiver.unarchiveObject(((RealmHomeSection) realmObject).getContent());
        }
        return cachedContent;
    }

    public int getPosition() {
        return ((RealmHomeSection) realmObject).getPosition();
    }

    public void setUid(String value) {
        ((RealmHomeSection) realmObject).setUid(value);
    }

    public void setTitle(String value) {
        ((RealmHomeSection) realmObject).setTitle(value);
    }

    public void setContent(ArchivableObject value) {
        // Clearing stores an empty string rather than null and drops the cache, so the next
        // getContent unarchives that empty string.
        if(value == null) {
            ((RealmHomeSection) realmObject).setContent("");
            cachedContent = null;
        } else {
            // The cache holds the passed object itself, but the stored string is archived only
            // here, so later changes to that object are not persisted until setContent runs again.
            cachedContent = value;
            ((RealmHomeSection) realmObject).setContent(ObjectArchiver.archiveObject(value));
        }
    }

    public void setPosition(int value) {
        ((RealmHomeSection) realmObject).setPosition(value);
    }
}
