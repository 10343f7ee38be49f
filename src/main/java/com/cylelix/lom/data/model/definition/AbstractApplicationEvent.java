/*
 * Wraps one Realm application event record and exposes its uid, date, training uid, type and
 * content through getters and setters that read and write the record directly. updateWithMap
 * copies the dictionary keys "id", "date", "trainingId", "type" and "content" into those
 * attributes, converting each one through ValuesUtils. configureWithDefaultValues resets only the
 * type. The entity declares no relationships.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.realm.RealmApplicationEvent;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractApplicationEvent extends RootObject {
    /**
     * The record that every accessor reads and writes. It is set once by the constructor, and none
     * of the accessors checks it, so a null record makes each of them throw.
     */
    protected RealmApplicationEvent realmObject;

    /**
     * Both maps stay empty because the static block adds nothing, so relationshipsMapping and
     * relationshipsKeyMapping return null for any argument.
     */
    static private Map<String, String> mapRelationshipsMapping = new HashMap<>();
    static private Map<String, String> mapRelationshipsKeyMapping = new HashMap<>();

    /**
     * ApplicationEvent.uid
     */
    static final public String UID_KEY = "id";

    /**
     * ApplicationEvent.date
     */
    static final public String DATE_KEY = "date";

    /**
     * ApplicationEvent.trainingUid
     */
    static final public String TRAINING_UID_KEY = "trainingId";

    /**
     * ApplicationEvent.type
     */
    static final public String TYPE_KEY = "type";

    /**
     * ApplicationEvent.content
     */
    static final public String CONTENT_KEY = "content";

    static public final String ENTITY_NAME = "ApplicationEvent";

    static public final Class REALM_CLASS = RealmApplicationEvent.class;

    /**
     * Realm attribute names, as opposed to the *_KEY dictionary keys above; for instance, the
     * attribute "uid" is filled from the key "id" and "trainingUid" from "trainingId".
     */
    static public final String UID_ATTRIBUTE = "uid";
    static public final String DATE_ATTRIBUTE = "date";
    static public final String TRAINING_UID_ATTRIBUTE = "trainingUid";
    static public final String TYPE_ATTRIBUTE = "type";
    static public final String CONTENT_ATTRIBUTE = "content";

    public static String relationshipsKeyMapping(String relationship){
        return mapRelationshipsKeyMapping.get(relationship);
    }

    public static String relationshipsMapping(String keyPath) {
        return mapRelationshipsMapping.get(keyPath);
    }

    static {
    }

    protected AbstractApplicationEvent(RealmApplicationEvent realmObject) {
        this.realmObject = realmObject;
    }

    @Override
    public void configureWithDefaultValues() {
        // A new event starts with type 0, and its other attributes are left as the record holds
        // them.
        setType(0);
    }

    @Override
    public void updateWithMap(Map<String, Object> map) {
        // A key is applied only when it is present with a non-null value, so a partial dictionary
        // updates only the attributes it names. For example, {"type": 2, "date": null} changes the
        // type and leaves uid, date, training uid and content as they were.
        if(map.containsKey(UID_KEY)) {
            Object value = map.get(UID_KEY);
            if(value != null) {
                setUid(ValuesUtils.stringFromObject(value));
            }
        }
        if(map.containsKey(DATE_KEY)) {
            Object value = map.get(DATE_KEY);
            if(value != null) {
                setDate(ValuesUtils.dateFromObject(value));
            }
        }
        if(map.containsKey(TRAINING_UID_KEY)) {
            Object value = map.get(TRAINING_UID_KEY);
            if(value != null) {
                setTrainingUid(ValuesUtils.stringFromObject(value));
            }
        }
        if(map.containsKey(TYPE_KEY)) {
            Object value = map.get(TYPE_KEY);
            if(value != null) {
                setType(ValuesUtils.integerFromObject(value));
            }
        }
        if(map.containsKey(CONTENT_KEY)) {
            Object value = map.get(CONTENT_KEY);
            if(value != null) {
                setContent(ValuesUtils.stringFromObject(value));
            }
        }
    }

    @Override
    public void delete() {
        ((RealmApplicationEvent) realmObject).deleteFromRealm();
    }

    @Override
    public Map<String, Object> convertToMap() { return null; }

    @Override
    public boolean isRealmObjectValid() {
        // Becomes false once the record is deleted or its realm is closed. Realm throws when such
        // a record is read, so check this before using the getters on an event that may have been
        // deleted.
        return ((RealmApplicationEvent) realmObject).isValid();
    }

    @Override
    public String getUid() {
        return ((RealmApplicationEvent) realmObject).getUid();
    }

    public Date getDate() {
        return ((RealmApplicationEvent) realmObject).getDate();
    }

    public String getTrainingUid() {
        return ((RealmApplicationEvent) realmObject).getTrainingUid();
    }

    public int getType() {
        return ((RealmApplicationEvent) realmObject).getType();
    }

    public String getContent() {
        return ((RealmApplicationEvent) realmObject).getContent();
    }

    public void setUid(String value) {
        ((RealmApplicationEvent) realmObject).setUid(value);
    }

    public void setDate(Date value) {
        ((RealmApplicationEvent) realmObject).setDate(value);
    }

    public void setTrainingUid(String value) {
        ((RealmApplicationEvent) realmObject).setTrainingUid(value);
    }

    public void setType(int value) {
        ((RealmApplicationEvent) realmObject).setType(value);
    }

    public void setContent(String value) {
        ((RealmApplicationEvent) realmObject).setContent(value);
    }
}
