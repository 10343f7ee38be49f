/*
 * Wraps a RealmLearnerActivity and keeps its many-to-one link to a learner consistent on both
 * sides. setLearner removes the activity from the old learner's activity list, points the realm
 * object at the new learner, and asks that learner to record the activity through its
 * inverse-relationship method. setLearnerInverseRelationship is the one-sided counterpart, which
 * adjusts only this side so that the two setters do not call each other in a loop. delete detaches
 * the learner first, so that no learner list still holds the deleted record.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.Learner;
import com.cylelix.lom.data.model.realm.RealmLearnerActivity;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractLearnerActivity extends RootObject {
    protected RealmLearnerActivity realmObject;

    /**
     * Only the key table gets an entry in the static block; relationshipsMapping returns null for
     * every path.
     */
    static private Map<String, String> mapRelationshipsMapping = new HashMap<>();
    static private Map<String, String> mapRelationshipsKeyMapping = new HashMap<>();

    /**
     * LearnerActivity.uid
     */
    static final public String UID_KEY = "id";

    /**
     * LearnerActivity.date
     */
    static final public String DATE_KEY = "date";

    /**
     * RealmLearner relationship key
     */
    static final public String LEARNER_RELATIONSHIP = "learner";

    static public final String ENTITY_NAME = "LearnerActivity";

    static public final Class REALM_CLASS = RealmLearnerActivity.class;

    static public final String UID_ATTRIBUTE = "uid";
    static public final String DATE_ATTRIBUTE = "date";

    public static String relationshipsKeyMapping(String relationship){
        return mapRelationshipsKeyMapping.get(relationship);
    }

    public static String relationshipsMapping(String keyPath) {
        return mapRelationshipsMapping.get(keyPath);
    }

    static {
        // Maps the "learner" relationship to "learnerId".
        mapRelationshipsKeyMapping.put(LEARNER_RELATIONSHIP, "learnerId");
    }

    protected AbstractLearnerActivity(RealmLearnerActivity realmObject) {
        this.realmObject = realmObject;
    }

    @Override
    public void configureWithDefaultValues() {
    }

    @Override
    public void updateWithMap(Map<String, Object> map) {
        // Only uid and date come from a map; a missing key or null value leaves the field
        // untouched, and the learner link is never set from here.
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
    }

    @Override
    public void delete() {
        // Detaching first removes this record from the learner's activities list before the realm
        // record is deleted.
        setLearner(null);
        ((RealmLearnerActivity) realmObject).deleteFromRealm();
    }

    @Override
    public Map<String, Object> convertToMap() { return null; }

    @Override
    public boolean isRealmObjectValid() {
        return ((RealmLearnerActivity) realmObject).isValid();
    }

    @Override
    public String getUid() {
        return ((RealmLearnerActivity) realmObject).getUid();
    }

    public Date getDate() {
        return ((RealmLearnerActivity) realmObject).getDate();
    }

    public Learner getLearner() {
        // Returns null when no learner is linked instead of passing null to EntitiesFactory.
        if (((RealmLearnerActivity) realmObject).getLearner() == null){
            return null;
        }
        
        return (Learner) EntitiesFactory.entityForRealmObject(((RealmLearnerActivity) realmObject).getLearner());
    }

    public void setUid(String value) {
        ((RealmLearnerActivity) realmObject).setUid(value);
    }

    public void setDate(Date value) {
        ((RealmLearnerActivity) realmObject).setDate(value);
    }

    /**
     * Updates only this side: it drops the record from a different previous learner's list and
     * repoints the link, without calling back into the learner.
     */
    protected void setLearnerInverseRelationship(AbstractLearner object) {
        if (((RealmLearnerActivity) realmObject).getLearner() != null
                && (object == null || ((RealmLearnerActivity) realmObject).getLearner() != object.realmObject)) {
            ((RealmLearnerActivity) realmObject).getLearner().getLearnerActivities().remove((RealmLearnerActivity) realmObject);
        }
        if (object != null) {
            ((RealmLearnerActivity) realmObject).setLearner(object.realmObject);
        } else {
            ((RealmLearnerActivity) realmObject).setLearner(null);
        }
    }

    public void setLearner(Learner object) {
        // The old learner's list is touched only when a learner is set and the new one is null or
        // another record; passing the same learner skips the removal.
        if (((RealmLearnerActivity) realmObject).getLearner() != null
                && (object == null || ((RealmLearnerActivity) realmObject).getLearner() != object.realmObject)) {
            ((RealmLearnerActivity) realmObject).getLearner().getLearnerActivities().remove((RealmLearnerActivity) realmObject);
        }
        if (object == null) {
            ((RealmLearnerActivity) realmObject).setLearner(null);
        } else {
            ((RealmLearnerActivity) realmObject).setLearner(object.realmObject);
            // For example, moving an activity from learner A to learner B removes it from A's list
            // above, points it at B, and lets B add it on its side.
            object.setLearnerActivitiesInverseRelationship(this);
        }
    }
}
