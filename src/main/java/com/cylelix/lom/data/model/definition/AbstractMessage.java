/*
 * Wraps a RealmMessage as a RootObject, with every getter and setter forwarding to the wrapped
 * realm record. updateWithMap copies uid, title, text, date and data from a map, converting values
 * with ValuesUtils and ObjectArchiver. The data field is stored archived and cached unarchived per
 * instance, so its getter and setter have to stay in step. Type has no map key and is only set by
 * configureWithDefaultValues or setType.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.archive.ArchivableObject;
import com.cylelix.lom.data.archive.ObjectArchiver;
import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.realm.RealmMessage;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractMessage extends RootObject {
    protected RealmMessage realmObject;

    /**
     * These maps are private and the static block leaves them empty, so both lookup methods return
     * null for any key.
     */
    static private Map<String, String> mapRelationshipsMapping = new HashMap<>();
    static private Map<String, String> mapRelationshipsKeyMapping = new HashMap<>();

    /**
     * Message.uid
     */
    static final public String UID_KEY = "id";

    /**
     * Message.title
     */
    static final public String TITLE_KEY = "title";

    /**
     * Message.text
     */
    static final public String TEXT_KEY = "text";

    /**
     * Message.date
     */
    static final public String DATE_KEY = "date";

    /**
     * Message.data
     */
    static final public String DATA_KEY = "data";

    static public final String ENTITY_NAME = "Message";

    static public final Class REALM_CLASS = RealmMessage.class;

    /**
     * TYPE_ATTRIBUTE has no matching *_KEY, which is why updateWithMap never changes the type. The
     * uid is read from "id" but stored as "uid".
     */
    static public final String UID_ATTRIBUTE = "uid";
    static public final String TYPE_ATTRIBUTE = "type";
    static public final String TITLE_ATTRIBUTE = "title";
    static public final String TEXT_ATTRIBUTE = "text";
    static public final String DATE_ATTRIBUTE = "date";
    static public final String DATA_ATTRIBUTE = "data";

    public static String relationshipsKeyMapping(String relationship){
        return mapRelationshipsKeyMapping.get(relationship);
    }

    public static String relationshipsMapping(String keyPath) {
        return mapRelationshipsMapping.get(keyPath);
    }

    static {
    }

    /**
     * Lazily filled by getData and replaced by setData; null means not loaded or cleared.
     */
    protected ArchivableObject cachedData;

    protected AbstractMessage(RealmMessage realmObject) {
        this.realmObject = realmObject;
    }

    @Override
    public void configureWithDefaultValues() {
        // The type starts at 0 because no map can supply it.
        setType(0);
    }

    @Override
    public void updateWithMap(Map<String, Object> map) {
        // Each field is written only when its key is present with a non-null value, so partial
        // maps update only the fields they contain.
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
        if(map.containsKey(TEXT_KEY)) {
            Object value = map.get(TEXT_KEY);
            if(value != null) {
                setText(ValuesUtils.stringFromObject(value));
            }
        }
        if(map.containsKey(DATE_KEY)) {
            Object value = map.get(DATE_KEY);
            if(value != null) {
                // ValuesUtils.dateFromObject turns the raw value into a Date, since the message
                // date is stored as a Date rather than as a number.
                setDate(ValuesUtils.dateFromObject(value));
            }
        }
        if(map.containsKey(DATA_KEY)) {
            Object value = map.get(DATA_KEY);
            if(value != null) {
                // The raw data is wrapped as archivable first so that setData can cache it and
                // store its archived string.
                setData(ObjectArchiver.makeObjectArchivable(value));
            }
        }
    }

    @Override
    public void delete() {
        ((RealmMessage) realmObject).deleteFromRealm();
    }

    @Override
    public Map<String, Object> convertToMap() { return null; }

    @Override
    public boolean isRealmObjectValid() {
        return ((RealmMessage) realmObject).isValid();
    }

    @Override
    public String getUid() {
        return ((RealmMessage) realmObject).getUid();
    }

    public int getType() {
        return ((RealmMessage) realmObject).getType();
    }

    public String getTitle() {
        return ((RealmMessage) realmObject).getTitle();
    }

    public String getText() {
        return ((RealmMessage) realmObject).getText();
    }

    public Date getDate() {
        return ((RealmMessage) realmObject).getDate();
    }

    public ArchivableObject getData() {
        // The stored string is unarchived only on the first call; later calls return the cached
        // object even if the realm field was changed directly.
        if(cachedData == null) {
            cachedData = ObjectArchiver.unarchiveObject(((RealmMessage) realmObject).getData());
        }
        return cachedData;
    }

    public void setUid(String value) {
        ((RealmMessage) realmObject).setUid(value);
    }

    public void setType(int value) {
        ((RealmMessage) realmObject).setType(value);
    }

    public void setTitle(String value) {
        ((RealmMessage) realmObject).setTitle(value);
    }

    public void setText(String value) {
        ((RealmMessage) realmObject).setText(value);
    }

    public void setDate(Date value) {
        ((RealmMessage) realmObject).setDate(value);
    }

    public void setData(ArchivableObject value) {
        // A null value is stored as an empty string and clears the cache, so the next getData
        // unarchives that empty string.
        if(value == null) {
            ((RealmMessage) realmObject).setData("");
            cachedData = null;
        } else {
            // The cache holds the caller's object, but the archived string is taken only now, so
            // later edits to that object are saved only by calling setData again.
            cachedData = value;
            ((RealmMessage) realmObject).setData(ObjectArchiver.archiveObject(value));
        }
    }
}
