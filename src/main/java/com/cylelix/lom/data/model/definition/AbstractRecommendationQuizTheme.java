/*
 * Wraps a RealmRecommendationQuizTheme record and forwards each field read and write to it, so the
 * Realm object holds all state apart from two cached trainings values. updateWithMap copies values
 * from an incoming map, keyed by the *_KEY constants, onto the record and converts each one with
 * ValuesUtils or ObjectArchiver. The two trainings fields are stored on the record as archived
 * strings. They are decoded into ArchivableObject values only when first read, and the result is
 * cached on this wrapper. The link to a SequenceRecommendationQuiz is two-sided:
 * setSequenceRecommendationQuiz updates this record and the old quiz's sequencesThemes list, then
 * passes this theme to the new quiz's inverse-relationship method.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.archive.ArchivableObject;
import com.cylelix.lom.data.archive.ObjectArchiver;
import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.factories.EntitiesFactory;
import com.cylelix.lom.data.model.impl.SequenceRecommendationQuiz;
import com.cylelix.lom.data.model.realm.RealmRecommendationQuizTheme;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractRecommendationQuizTheme extends RootObject {
    /**
     * The backing Realm record that every accessor reads or writes; the constructor sets it.
     */
    protected RealmRecommendationQuizTheme realmObject;

    /**
     * Nothing in this class adds to this map, so relationshipsMapping returns null for any key
     * path.
     */
    static private Map<String, String> mapRelationshipsMapping = new HashMap<>();
    /**
     * Maps a relationship name to the key that carries it in incoming data; the static block adds
     * its only entry.
     */
    static private Map<String, String> mapRelationshipsKeyMapping = new HashMap<>();

    /**
     * RecommendationQuizTheme.uid
     */
    static final public String UID_KEY = "id";

    /**
     * RecommendationQuizTheme.title
     */
    static final public String TITLE_KEY = "title";

    /**
     * RecommendationQuizTheme.maxPoints
     */
    static final public String MAX_POINTS_KEY = "maxPoints";

    /**
     * RecommendationQuizTheme.threshold
     */
    static final public String THRESHOLD_KEY = "threshold";

    /**
     * RecommendationQuizTheme.successText
     */
    static final public String SUCCESS_TEXT_KEY = "successText";

    /**
     * RecommendationQuizTheme.failureText
     */
    static final public String FAILURE_TEXT_KEY = "failureText";

    /**
     * RecommendationQuizTheme.recommendedTrainingsSuccess
     */
    static final public String RECOMMENDED_TRAININGS_SUCCESS_KEY = "recommendedTrainingsSuccess";

    /**
     * RecommendationQuizTheme.recommendedTrainingsFailure
     */
    static final public String RECOMMENDED_TRAININGS_FAILURE_KEY = "recommendedTrainingsFailure";

    /**
     * RealmSequence relationship key
     */
    static final public String SEQUENCE_RECOMMENDATION_QUIZ_RELATIONSHIP = "sequenceRecommendationQuiz";

    static public final String ENTITY_NAME = "RecommendationQuizTheme";

    static public final Class REALM_CLASS = RealmRecommendationQuizTheme.class;

    /**
     * Names of the fields on the Realm record. They match the *_KEY map keys for every field
     * except uid, whose map key is "id".
     */
    static public final String UID_ATTRIBUTE = "uid";
    static public final String TITLE_ATTRIBUTE = "title";
    static public final String MAX_POINTS_ATTRIBUTE = "maxPoints";
    static public final String THRESHOLD_ATTRIBUTE = "threshold";
    static public final String SUCCESS_TEXT_ATTRIBUTE = "successText";
    static public final String FAILURE_TEXT_ATTRIBUTE = "failureText";
    static public final String RECOMMENDED_TRAININGS_SUCCESS_ATTRIBUTE = "recommendedTrainingsSuccess";
    static public final String RECOMMENDED_TRAININGS_FAILURE_ATTRIBUTE = "recommendedTrainingsFailure";

    /**
     * Returns the incoming-data key for a relationship: "sequenceRecommendationQuiz" gives
     * "activityId", and any other name gives null.
     */
    public static String relationshipsKeyMapping(String relationship){
        return mapRelationshipsKeyMapping.get(relationship);
    }

    public static String relationshipsMapping(String keyPath) {
        return mapRelationshipsMapping.get(keyPath);
    }

    static {
        mapRelationshipsKeyMapping.put(SEQUENCE_RECOMMENDATION_QUIZ_RELATIONSHIP, "activityId");
    }

    /**
     * Decoded forms of the two archived trainings strings. Null means they have not been decoded
     * yet or were cleared by a null set; the getters fill them on first use.
     */
    protected ArchivableObject cachedRecommendedTrainingsSuccess;
    protected ArchivableObject cachedRecommendedTrainingsFailure;

    protected AbstractRecommendationQuizTheme(RealmRecommendationQuizTheme realmObject) {
        this.realmObject = realmObject;
    }

    @Override
    public void configureWithDefaultValues() {
        // Only the two numeric fields get defaults; the texts, uid, trainings and sequence link
        // keep whatever the record already holds.
        setMaxPoints(0);
        setThreshold(0.0);
    }

    @Override
    public void updateWithMap(Map<String, Object> map) {
        // Each field is written only when its key is present and its value is non-null, so a
        // missing key or a null value leaves the stored value as it was rather than clearing it.
        // For example, {"title": "A", "threshold": null} changes only the title.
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
        if(map.containsKey(MAX_POINTS_KEY)) {
            Object value = map.get(MAX_POINTS_KEY);
            if(value != null) {
                setMaxPoints(ValuesUtils.integerFromObject(value));
            }
        }
        if(map.containsKey(THRESHOLD_KEY)) {
            Object value = map.get(THRESHOLD_KEY);
            if(value != null) {
                setThreshold(ValuesUtils.doubleFromObject(value));
            }
        }
        if(map.containsKey(SUCCESS_TEXT_KEY)) {
            Object value = map.get(SUCCESS_TEXT_KEY);
            if(value != null) {
                setSuccessText(ValuesUtils.stringFromObject(value));
            }
        }
        if(map.containsKey(FAILURE_TEXT_KEY)) {
            Object value = map.get(FAILURE_TEXT_KEY);
            if(value != null) {
                setFailureText(ValuesUtils.stringFromObject(value));
            }
        }
        if(map.containsKey(RECOMMENDED_TRAININGS_SUCCESS_KEY)) {
            Object value = map.get(RECOMMENDED_TRAININGS_SUCCESS_KEY);
            if(value != null) {
                // The raw map value is first made archivable; the setter then caches it and stores
                // its archived string.
                setRecommendedTrainingsSuccess(ObjectArchiver.makeObjectArchivable(value));
            }
        }
        if(map.containsKey(RECOMMENDED_TRAININGS_FAILURE_KEY)) {
            Object value = map.get(RECOMMENDED_TRAININGS_FAILURE_KEY);
            if(value != null) {
                setRecommendedTrainingsFailure(ObjectArchiver.makeObjectArchivable(value));
            }
        }
    }

    @Override
    public void delete() {
        // Unlinking first takes this record out of its quiz's sequencesThemes list while the
        // record is still usable; after deleteFromRealm its Realm accessors can no longer be
        // called.
        setSequenceRecommendationQuiz(null);
        ((RealmRecommendationQuizTheme) realmObject).deleteFromRealm();
    }

    @Override
    public Map<String, Object> convertToMap() { return null; }

    @Override
    public boolean isRealmObjectValid() {
        // Realm reports false once the record has been deleted or its Realm has been closed, so
        // callers can check this before using any accessor.
        return ((RealmRecommendationQuizTheme) realmObject).isValid();
    }

    @Override
    public String getUid() {
        return ((RealmRecommendationQuizTheme) realmObject).getUid();
    }

    public String getTitle() {
        return ((RealmRecommendationQuizTheme) realmObject).getTitle();
    }

    public int getMaxPoints() {
        return ((RealmRecommendationQuizTheme) realmObject).getMaxPoints();
    }

    public double getThreshold() {
        return ((RealmRecommendationQuizTheme) realmObject).getThreshold();
    }

    public String getSuccessText() {
        return ((RealmRecommendationQuizTheme) realmObject).getSuccessText();
    }

    public String getFailureText() {
        return ((RealmRecommendationQuizTheme) realmObject).getFailureText();
    }

    public ArchivableObject getRecommendedTrainingsSuccess() {
        // Decodes the stored string only on the first call and returns the same cached object
        // after that; if decoding yields null, the decode runs again on the next call. Once the
        // cache is filled, writes to the record that bypass setRecommendedTrainingsSuccess are not
        // seen here.
        if(cachedRecommendedTrainingsSuccess == null) {
            cachedRecommendedTrainingsSuccess = ObjectArchiver.unarchiveObject(((RealmRecommendationQuizTheme) realmObject).getRecommendedTrainingsSuccess());
        }
        return cachedRecommendedTrainingsSuccess;
    }

    public ArchivableObject getRecommendedTrainingsFailure() {
        // Uses the same lazy decode and cache as the success value, applied to the failure field.
        if(cachedRecommendedTrainingsFailure == null) {
            cachedRecommendedTrainingsFailure = ObjectArchiver.unarchiveObject(((RealmRecommendationQuizTheme) realmObject).getRecommendedTrainingsFailure());
        }
        return cachedRecommendedTrainingsFailure;
    }

    public SequenceRecommendationQuiz getSequenceRecommendationQuiz() {
        // Returns null when the record has no quiz. Otherwise EntitiesFactory wraps the Realm
        // record, and the cast assumes the wrapper it builds is a SequenceRecommendationQuiz.
        if (((RealmRecommendationQuizTheme) realmObject).getSequenceRecommendationQuiz() == null){
            return null;
        }
        
        return (SequenceRecommendationQuiz) EntitiesFactory.entityForRealmObject(((RealmRecommendationQuizTheme) realmObject).getSequenceRecommendationQuiz());
    }

    public void setUid(String value) {
        ((RealmRecommendationQuizTheme) realmObject).setUid(value);
    }

    public void setTitle(String value) {
        ((RealmRecommendationQuizTheme) realmObject).setTitle(value);
    }

    public void setMaxPoints(int value) {
        ((RealmRecommendationQuizTheme) realmObject).setMaxPoints(value);
    }

    public void setThreshold(double value) {
        ((RealmRecommendationQuizTheme) realmObject).setThreshold(value);
    }

    public void setSuccessText(String value) {
        ((RealmRecommendationQuizTheme) realmObject).setSuccessText(value);
    }

    public void setFailureText(String value) {
        ((RealmRecommendationQuizTheme) realmObject).setFailureText(value);
    }

    public void setRecommendedTrainingsSuccess(ArchivableObject value) {
        // A null value stores an empty string and clears the cache, so the next getter call
        // decodes that stored string. A non-null value is cached as given, and its archived string
        // is written to the record.
        if(value == null) {
            ((RealmRecommendationQuizTheme) realmObject).setRecommendedTrainingsSuccess("");
            cachedRecommendedTrainingsSuccess = null;
        } else {
            cachedRecommendedTrainingsSuccess = value;
            ((RealmRecommendationQuizTheme) realmObject).setRecommendedTrainingsSuccess(ObjectArchiver.archiveObject(value));
        }
    }

    public void setRecommendedTrainingsFailure(ArchivableObject value) {
        // Follows the same null and cache rules as setRecommendedTrainingsSuccess, applied to the
        // failure field.
        if(value == null) {
            ((RealmRecommendationQuizTheme) realmObject).setRecommendedTrainingsFailure("");
            cachedRecommendedTrainingsFailure = null;
        } else {
            cachedRecommendedTrainingsFailure = value;
            ((RealmRecommendationQuizTheme) realmObject).setRecommendedTrainingsFailure(ObjectArchiver.archiveObject(value));
        }
    }

    /**
     * Sets only this record's side of the link and does not call back into object, unlike
     * setSequenceRecommendationQuiz. The old quiz loses this theme from its sequencesThemes list
     * unless the new quiz is the same record. Re-linking to the current quiz leaves its list
     * untouched, while switching from quiz A to quiz B, or passing null, removes the entry from
     * A's list.
     */
    protected void setSequenceRecommendationQuizInverseRelationship(AbstractSequenceRecommendationQuiz object) {
        if (((RealmRecommendationQuizTheme) realmObject).getSequenceRecommendationQuiz() != null
                && (object == null || ((RealmRecommendationQuizTheme) realmObject).getSequenceRecommendationQuiz() != object.realmObject)) {
            ((RealmRecommendationQuizTheme) realmObject).getSequenceRecommendationQuiz().getSequencesThemes().remove((RealmRecommendationQuizTheme) realmObject);
        }
        if (object != null) {
            ((RealmRecommendationQuizTheme) realmObject).setSequenceRecommendationQuiz(object.realmObject);
        } else {
            ((RealmRecommendationQuizTheme) realmObject).setSequenceRecommendationQuiz(null);
        }
    }

    public void setSequenceRecommendationQuiz(SequenceRecommendationQuiz object) {
        // Uses the same removal rule as the inverse setter: the entry leaves the old quiz's list
        // only when the quiz changes or null is passed.
        if (((RealmRecommendationQuizTheme) realmObject).getSequenceRecommendationQuiz() != null
                && (object == null || ((RealmRecommendationQuizTheme) realmObject).getSequenceRecommendationQuiz() != object.realmObject)) {
            ((RealmRecommendationQuizTheme) realmObject).getSequenceRecommendationQuiz().getSequencesThemes().remove((RealmRecommendationQuizTheme) realmObject);
        }
        if (object == null) {
            ((RealmRecommendationQuizTheme) realmObject).setSequenceRecommendationQuiz(null);
        } else {
            ((RealmRecommendationQuizTheme) realmObject).setSequenceRecommendationQuiz(object.realmObject);
            // This method writes only the forward link and the old quiz's list; the new quiz's
            // side of the link is left to its setSequencesThemesInverseRelationship.
            object.setSequencesThemesInverseRelationship(this);
        }
    }
}
