/*
 * Wraps one RealmRecommendationQuizResult record as an entity that holds a from and to bound, a
 * title and a text. updateWithMap copies present, non-null payload keys into the record. The
 * result belongs to one sequence recommendation quiz and appears in that quiz's globalEvaluation
 * list. The public setter keeps both sides in step, while the protected inverse method changes
 * only this side. delete detaches from the quiz before removing the record.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.SequenceRecommendationQuiz;
import com.cylelix.lom.data.model.realm.RealmRecommendationQuizResult;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractRecommendationQuizResult extends RootObject {
    /**
     * The backing record that every getter and setter reads or writes directly.
     */
    protected RealmRecommendationQuizResult realmObject;

    /**
     * Only the key map gets an entry; the other map stays empty, so relationshipsMapping returns
     * null for any key.
     */
    static private Map<String, String> mapRelationshipsMapping = new HashMap<>();
    static private Map<String, String> mapRelationshipsKeyMapping = new HashMap<>();

    /**
     * RecommendationQuizResult.uid
     */
    static final public String UID_KEY = "id";

    /**
     * RecommendationQuizResult.from
     */
    static final public String FROM_KEY = "from";

    /**
     * RecommendationQuizResult.to
     */
    static final public String TO_KEY = "to";

    /**
     * RecommendationQuizResult.title
     */
    static final public String TITLE_KEY = "title";

    /**
     * RecommendationQuizResult.text
     */
    static final public String TEXT_KEY = "text";

    /**
     * RealmSequence relationship key
     */
    static final public String SEQUENCE_RECOMMENDATION_QUIZ_RELATIONSHIP = "sequenceRecommendationQuiz";

    static public final String ENTITY_NAME = "RecommendationQuizResult";

    static public final Class REALM_CLASS = RealmRecommendationQuizResult.class;

    static public final String UID_ATTRIBUTE = "uid";
    static public final String FROM_ATTRIBUTE = "from";
    static public final String TO_ATTRIBUTE = "to";
    static public final String TITLE_ATTRIBUTE = "title";
    static public final String TEXT_ATTRIBUTE = "text";

    public static String relationshipsKeyMapping(String relationship){
        return mapRelationshipsKeyMapping.get(relationship);
    }

    public static String relationshipsMapping(String keyPath) {
        return mapRelationshipsMapping.get(keyPath);
    }

    static {
        // The quiz relationship is read from the payload key "activityId", not from a key named
        // after the relationship.
        mapRelationshipsKeyMapping.put(SEQUENCE_RECOMMENDATION_QUIZ_RELATIONSHIP, "activityId");
    }

    protected AbstractRecommendationQuizResult(RealmRecommendationQuizResult realmObject) {
        this.realmObject = realmObject;
    }

    @Override
    public void configureWithDefaultValues() {
        // The defaults cover the whole int range, Integer.MIN_VALUE to Integer.MAX_VALUE, until a
        // map supplies other bounds.
        setFrom(Integer.MIN_VALUE);
        setTo(Integer.MAX_VALUE);
    }

    @Override
    public void updateWithMap(Map<String, Object> map) {
        // A key is applied only when it is present with a non-null value; a missing or null key
        // keeps the current value. from and to are converted with integerFromObject.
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
        // Leave the quiz's globalEvaluation list before deleting, so the quiz does not keep the
        // removed record.
        setSequenceRecommendationQuiz(null);
        ((RealmRecommendationQuizResult) realmObject).deleteFromRealm();
    }

    @Override
    public Map<String, Object> convertToMap() { return null; }

    @Override
    public boolean isRealmObjectValid() {
        return ((RealmRecommendationQuizResult) realmObject).isValid();
    }

    @Override
    public String getUid() {
        return ((RealmRecommendationQuizResult) realmObject).getUid();
    }

    public int getFrom() {
        return ((RealmRecommendationQuizResult) realmObject).getFrom();
    }

    public int getTo() {
        return ((RealmRecommendationQuizResult) realmObject).getTo();
    }

    public String getTitle() {
        return ((RealmRecommendationQuizResult) realmObject).getTitle();
    }

    public String getText() {
        return ((RealmRecommendationQuizResult) realmObject).getText();
    }

    public SequenceRecommendationQuiz getSequenceRecommendationQuiz() {
        // With no linked quiz this returns null; otherwise the record is wrapped through
        // EntitiesFactory and cast.
        if (((RealmRecommendationQuizResult) realmObject).getSequenceRecommendationQuiz() == null){
            return null;
        }
        
        return (SequenceRecommendationQuiz) EntitiesFactory.entityForRealmObject(((RealmRecommendationQuizResult) realmObject).getSequenceRecommendationQuiz());
    }

    public void setUid(String value) {
        ((RealmRecommendationQuizResult) realmObject).setUid(value);
    }

    public void setFrom(int value) {
        ((RealmRecommendationQuizResult) realmObject).setFrom(value);
    }

    public void setTo(int value) {
        ((RealmRecommendationQuizResult) realmObject).setTo(value);
    }

    public void setTitle(String value) {
        ((RealmRecommendationQuizResult) realmObject).setTitle(value);
    }

    public void setText(String value) {
        ((RealmRecommendationQuizResult) realmObject).setText(value);
    }

    protected void setSequenceRecommendationQuizInverseRelationship(AbstractSequenceRecommendationQuiz object) {
        // The old quiz loses this result only if there is an old quiz and it is a different record
        // reference from the new one, so setting the same quiz again keeps the entry. No call goes
        // back to the quiz.
        if (((RealmRecommendationQuizResult) realmObject).getSequenceRecommendationQuiz() != null
                && (object == null || ((RealmRecommendationQuizResult) realmObject).getSequenceRecommendationQuiz() != object.realmObject)) {
            ((RealmRecommendationQuizResult) realmObject).getSequenceRecommendationQuiz().getGlobalEvaluation().remove((RealmRecommendationQuizResult) realmObject);
        }
        if (object != null) {
            ((RealmRecommendationQuizResult) realmObject).setSequenceRecommendationQuiz(object.realmObject);
        } else {
            ((RealmRecommendationQuizResult) realmObject).setSequenceRecommendationQuiz(null);
        }
    }

    public void setSequenceRecommendationQuiz(SequenceRecommendationQuiz object) {
        // The same removal rule applies here: with A set, passing A again leaves A's list as it
        // is, while passing B or null takes this result out of A's list.
        if (((RealmRecommendationQuizResult) realmObject).getSequenceRecommendationQuiz() != null
                && (object == null || ((RealmRecommendationQuizResult) realmObject).getSequenceRecommendationQuiz() != object.realmObject)) {
            ((RealmRecommendationQuizResult) realmObject).getSequenceRecommendationQuiz().getGlobalEvaluation().remove((RealmRecommendationQuizResult) realmObject);
        }
        if (object == null) {
            ((RealmRecommendationQuizResult) realmObject).setSequenceRecommendationQuiz(null);
        } else {
            ((RealmRecommendationQuizResult) realmObject).setSequenceRecommendationQuiz(object.realmObject);
            // Only this public setter asks the new quiz to record the other side, through
            // setGlobalEvaluationInverseRelationship.
            object.setGlobalEvaluationInverseRelationship(this);
        }
    }
}
