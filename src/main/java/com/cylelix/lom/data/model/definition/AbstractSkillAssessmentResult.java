/*
 * Wraps a RealmSkillAssessmentResult row as a model entity. Scalar getters and setters read and
 * write straight through to the wrapped row. updateWithMap copies values from an incoming map,
 * looked up by the *_KEY names and converted through ValuesUtils. The link to a parent
 * SequenceSkillAssessment is kept on both sides: the public setter updates this row and then calls
 * the parent's inverse setter, while the protected inverse setter changes only this side and calls
 * nothing back. delete unlinks the parent before removing the row from Realm.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.SequenceSkillAssessment;
import com.cylelix.lom.data.model.realm.RealmSkillAssessmentResult;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractSkillAssessmentResult extends RootObject {
    /**
     * Backing Realm row; every accessor below reads or writes it directly, so field values live
     * only in the row.
     */
    protected RealmSkillAssessmentResult realmObject;

    static private Map<String, String> mapRelationshipsMapping = new HashMap<>();
    /**
     * Maps a relationship name to the key that carries it in incoming data, filled once by the
     * static block.
     */
    static private Map<String, String> mapRelationshipsKeyMapping = new HashMap<>();

    /**
     * SkillAssessmentResult.uid
     */
    static final public String UID_KEY = "id";

    /**
     * SkillAssessmentResult.from
     */
    static final public String FROM_KEY = "from";

    /**
     * SkillAssessmentResult.to
     */
    static final public String TO_KEY = "to";

    /**
     * SkillAssessmentResult.position
     */
    static final public String POSITION_KEY = "order";

    /**
     * SkillAssessmentResult.title
     */
    static final public String TITLE_KEY = "title";

    /**
     * SkillAssessmentResult.text
     */
    static final public String TEXT_KEY = "text";

    /**
     * RealmSequence relationship key
     */
    static final public String SEQUENCE_SKILL_ASSESSMENT_RELATIONSHIP = "sequenceSkillAssessment";

    static public final String ENTITY_NAME = "SkillAssessmentResult";

    static public final Class REALM_CLASS = RealmSkillAssessmentResult.class;

    /**
     * Stored attribute names; some differ from the incoming *_KEY names, e.g. uid comes from "id"
     * and position from "order".
     */
    static public final String UID_ATTRIBUTE = "uid";
    static public final String FROM_ATTRIBUTE = "from";
    static public final String TO_ATTRIBUTE = "to";
    static public final String POSITION_ATTRIBUTE = "position";
    static public final String TITLE_ATTRIBUTE = "title";
    static public final String TEXT_ATTRIBUTE = "text";

    /**
     * Returns the incoming-data key for a relationship name, e.g. "sequenceSkillAssessment" gives
     * "activityId"; an unknown name gives null.
     */
    public static String relationshipsKeyMapping(String relationship){
        return mapRelationshipsKeyMapping.get(relationship);
    }

    public static String relationshipsMapping(String keyPath) {
        return mapRelationshipsMapping.get(keyPath);
    }

    static {
        mapRelationshipsKeyMapping.put(SEQUENCE_SKILL_ASSESSMENT_RELATIONSHIP, "activityId");
    }

    protected AbstractSkillAssessmentResult(RealmSkillAssessmentResult realmObject) {
        this.realmObject = realmObject;
    }

    @Override
    public void configureWithDefaultValues() {
        // The from/to defaults span the whole int range, -2147483648 to 2147483647, so a new
        // result's bounds include every int until a map sets narrower ones.
        setFrom(Integer.MIN_VALUE);
        setTo(Integer.MAX_VALUE);
        setPosition(0);
    }

    @Override
    public void updateWithMap(Map<String, Object> map) {
        // Each field is set only when its key is present with a non-null value. A missing key or
        // an explicit null keeps the stored value, so a partial map changes only what it carries.
        if(map.containsKey(UID_KEY)) {
            Object value = map.get(UID_KEY);
            if(value != null) {
                setUid(ValuesUtils.stringFromObject(value));
            }
        }
        if(map.containsKey(FROM_KEY)) {
            Object value = map.get(FROM_KEY);
            if(value != null) {
                setFrom(ValuesUtils.integerFromObject(value));
            }
        }
        if(map.containsKey(TO_KEY)) {
            Object value = map.get(TO_KEY);
            if(value != null) {
                setTo(ValuesUtils.integerFromObject(value));
            }
        }
        if(map.containsKey(POSITION_KEY)) {
            Object value = map.get(POSITION_KEY);
            if(value != null) {
                setPosition(ValuesUtils.integerFromObject(value));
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
    }

    @Override
    public void delete() {
        // Unlinking first drops this row from the parent's skillResults list and clears the
        // pointer, before the row itself is deleted from Realm.
        setSequenceSkillAssessment(null);
        ((RealmSkillAssessmentResult) realmObject).deleteFromRealm();
    }

    @Override
    public Map<String, Object> convertToMap() { return null; }

    @Override
    public boolean isRealmObjectValid() {
        return ((RealmSkillAssessmentResult) realmObject).isValid();
    }

    @Override
    public String getUid() {
        return ((RealmSkillAssessmentResult) realmObject).getUid();
    }

    public int getFrom() {
        return ((RealmSkillAssessmentResult) realmObject).getFrom();
    }

    public int getTo() {
        return ((RealmSkillAssessmentResult) realmObject).getTo();
    }

    public int getPosition() {
        return ((RealmSkillAssessmentResult) realmObject).getPosition();
    }

    public String getTitle() {
        return ((RealmSkillAssessmentResult) realmObject).getTitle();
    }

    public String getText() {
        return ((RealmSkillAssessmentResult) realmObject).getText();
    }

    public SequenceSkillAssessment getSequenceSkillAssessment() {
        // Null when no parent row is linked; otherwise EntitiesFactory supplies the model wrapper
        // for the Realm parent.
        if (((RealmSkillAssessmentResult) realmObject).getSequenceSkillAssessment() == null){
            return null;
        }
        
        return (SequenceSkillAssessment) EntitiesFactory.entityForRealmObject(((RealmSkillAssessmentResult) realmObject).getSequenceSkillAssessment());
    }

    public void setUid(String value) {
        ((RealmSkillAssessmentResult) realmObject).setUid(value);
    }

    public void setFrom(int value) {
        ((RealmSkillAssessmentResult) realmObject).setFrom(value);
    }

    public void setTo(int value) {
        ((RealmSkillAssessmentResult) realmObject).setTo(value);
    }

    public void setPosition(int value) {
        ((RealmSkillAssessmentResult) realmObject).setPosition(value);
    }

    public void setTitle(String value) {
        ((RealmSkillAssessmentResult) realmObject).setTitle(value);
    }

    public void setText(String value) {
        ((RealmSkillAssessmentResult) realmObject).setText(value);
    }

    /**
     * Sets only this side of the link and makes no call back to the parent, so code already
     * updating the parent's side can use it without the two setters calling each other in a loop.
     */
    protected void setSequenceSkillAssessmentInverseRelationship(AbstractSequenceSkillAssessment object) {
        // The old parent's list is trimmed only when the link really changes: if the current
        // parent is the same Realm row as object's, its skillResults list is left as is.
        if (((RealmSkillAssessmentResult) realmObject).getSequenceSkillAssessment() != null
                && (object == null || ((RealmSkillAssessmentResult) realmObject).getSequenceSkillAssessment() != object.realmObject)) {
            ((RealmSkillAssessmentResult) realmObject).getSequenceSkillAssessment().getSkillResults().remove((RealmSkillAssessmentResult) realmObject);
        }
        if (object != null) {
            ((RealmSkillAssessmentResult) realmObject).setSequenceSkillAssessment(object.realmObject);
        } else {
            ((RealmSkillAssessmentResult) realmObject).setSequenceSkillAssessment(null);
        }
    }

    public void setSequenceSkillAssessment(SequenceSkillAssessment object) {
        if (((RealmSkillAssessmentResult) realmObject).getSequenceSkillAssessment() != null
                && (object == null || ((RealmSkillAssessmentResult) realmObject).getSequenceSkillAssessment() != object.realmObject)) {
            ((RealmSkillAssessmentResult) realmObject).getSequenceSkillAssessment().getSkillResults().remove((RealmSkillAssessmentResult) realmObject);
        }
        if (object == null) {
            ((RealmSkillAssessmentResult) realmObject).setSequenceSkillAssessment(null);
        } else {
            ((RealmSkillAssessmentResult) realmObject).setSequenceSkillAssessment(object.realmObject);
            // With the pointer stored, the parent's inverse setter records this result on its
            // side; a null object notifies no parent.
            object.setSkillResultsInverseRelationship(this);
        }
    }
}
