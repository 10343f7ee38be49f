/*
 * Wraps one stored session row, exposing its ids, training version and language code, creation
 * value, time, points, score, progress, archived data and upload flag through getters and setters
 * that read and write the row directly. configureWithDefaultValues zeroes the numeric fields,
 * updateWithMap copies present, non-null map entries into the row with type conversion, and delete
 * removes the row. Only the data field needs extra work: it is kept in the row as an archived
 * string and unarchived lazily into a cache owned by this wrapper, and setData keeps that cache in
 * step with the row.
 */
package com.cylelix.lom.data.model.definition;

import com.cylelix.framework.utils.ValuesUtils;
import com.cylelix.lom.data.archive.ArchivableObject;
import com.cylelix.lom.data.archive.ObjectArchiver;
import com.cylelix.lom.data.model.RootObject;
import com.cylelix.lom.data.model.realm.RealmSession;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractSession extends RootObject {
    /**
     * The single backing row; every getter and setter below goes through it, and only data is
     * additionally cached on this wrapper.
     */
    protected RealmSession realmObject;

    /**
     * Both tables are filled only in the static block; a lookup of a key not put there returns
     * null.
     */
    static private Map<String, String> mapRelationshipsMapping = new HashMap<>();
    static private Map<String, String> mapRelationshipsKeyMapping = new HashMap<>();

    /**
     * Session.uid
     */
    static final public String UID_KEY = "id";

    /**
     * Session.activityId
     */
    static final public String ACTIVITY_ID_KEY = "activityId";

    /**
     * Session.communicationId
     */
    static final public String COMMUNICATION_ID_KEY = "communicationId";

    /**
     * Session.trainingId
     */
    static final public String TRAINING_ID_KEY = "trainingId";

    /**
     * Session.trainingVersion
     */
    static final public String TRAINING_VERSION_KEY = "trainingVersion";

    /**
     * Session.trainingLanguageCode
     */
    static final public String TRAINING_LANGUAGE_CODE_KEY = "trainingLanguageCode";

    /**
     * Session.liveSessionId
     */
    static final public String LIVE_SESSION_ID_KEY = "liveSessionId";

    /**
     * Session.opponentId
     */
    static final public String OPPONENT_ID_KEY = "opponentId";

    /**
     * Session.hostSessionId
     */
    static final public String HOST_SESSION_ID_KEY = "hostSessionId";

    /**
     * Session.created
     */
    static final public String CREATED_KEY = "created";

    /**
     * Session.time
     */
    static final public String TIME_KEY = "time";

    /**
     * Session.points
     */
    static final public String POINTS_KEY = "points";

    /**
     * Session.score
     */
    static final public String SCORE_KEY = "score";

    /**
     * Session.progress
     */
    static final public String PROGRESS_KEY = "progress";

    /**
     * Session.data
     */
    static final public String DATA_KEY = "data";

    static public final String ENTITY_NAME = "Session";

    static public final Class REALM_CLASS = RealmSession.class;

    /**
     * Attribute names equal the map keys except uid, which is read from "id". canBeUploaded has an
     * attribute name but no map key, so updateWithMap never changes it and only
     * configureWithDefaultValues or setCanBeUploaded can.
     */
    static public final String UID_ATTRIBUTE = "uid";
    static public final String ACTIVITY_ID_ATTRIBUTE = "activityId";
    static public final String COMMUNICATION_ID_ATTRIBUTE = "communicationId";
    static public final String TRAINING_ID_ATTRIBUTE = "trainingId";
    static public final String TRAINING_VERSION_ATTRIBUTE = "trainingVersion";
    static public final String TRAINING_LANGUAGE_CODE_ATTRIBUTE = "trainingLanguageCode";
    static public final String LIVE_SESSION_ID_ATTRIBUTE = "liveSessionId";
    static public final String OPPONENT_ID_ATTRIBUTE = "opponentId";
    static public final String HOST_SESSION_ID_ATTRIBUTE = "hostSessionId";
    static public final String CREATED_ATTRIBUTE = "created";
    static public final String TIME_ATTRIBUTE = "time";
    static public final String POINTS_ATTRIBUTE = "points";
    static public final String SCORE_ATTRIBUTE = "score";
    static public final String PROGRESS_ATTRIBUTE = "progress";
    static public final String DATA_ATTRIBUTE = "data";
    static public final String CAN_BE_UPLOADED_ATTRIBUTE = "canBeUploaded";

    public static String relationshipsKeyMapping(String relationship){
        return mapRelationshipsKeyMapping.get(relationship);
    }

    public static String relationshipsMapping(String keyPath) {
        return mapRelationshipsMapping.get(keyPath);
    }

    static {
    }

    /**
     * Unarchived form of the row's data string, filled by the first getData call and replaced or
     * cleared by setData. Because the cache lives on this wrapper, once it is filled a write made
     * through another wrapper of the same row is not seen here.
     */
    protected ArchivableObject cachedData;

    protected AbstractSession(RealmSession realmObject) {
        this.realmObject = realmObject;
    }

    @Override
    public void configureWithDefaultValues() {
        // Numeric fields start at zero and the upload flag at false; uid and the other string
        // fields are not touched and keep whatever the row holds.
        setTrainingVersion(0);
        setCreated(0L);
        setTime(0.0);
        setPoints(0);
        setScore(0.0);
        setProgress(0.0);
        setCanBeUploaded(false);
    }

    @Override
    public void updateWithMap(Map<String, Object> map) {
        // Each field is written only when its key is present and its value non-null, so a missing
        // key and a null value both leave the stored value unchanged. For {"points": 12, "score":
        // null}, points is set from 12 through the integer converter while score and every other
        // field stay as they were.
        if(map.containsKey(UID_KEY)) {
            Object value = map.get(UID_KEY);
            if(value != null) {
                setUid(ValuesUtils.stringFromObject(value));
            }
        }
        if(map.containsKey(ACTIVITY_ID_KEY)) {
            Object value = map.get(ACTIVITY_ID_KEY);
            if(value != null) {
                setActivityId(ValuesUtils.stringFromObject(value));
            }
        }
        if(map.containsKey(COMMUNICATION_ID_KEY)) {
            Object value = map.get(COMMUNICATION_ID_KEY);
            if(value != null) {
                setCommunicationId(ValuesUtils.stringFromObject(value));
            }
        }
        if(map.containsKey(TRAINING_ID_KEY)) {
            Object value = map.get(TRAINING_ID_KEY);
            if(value != null) {
                setTrainingId(ValuesUtils.stringFromObject(value));
            }
        }
        // trainingVersion and points go through the integer converter, created through the long
        // converter, and time, score and progress through the double converter, matching the types
        // of their setters.
        if(map.containsKey(TRAINING_VERSION_KEY)) {
            Object value = map.get(TRAINING_VERSION_KEY);
            if(value != null) {
                setTrainingVersion(ValuesUtils.integerFromObject(value));
            }
        }
        if(map.containsKey(TRAINING_LANGUAGE_CODE_KEY)) {
            Object value = map.get(TRAINING_LANGUAGE_CODE_KEY);
            if(value != null) {
                setTrainingLanguageCode(ValuesUtils.stringFromObject(value));
            }
        }
        if(map.containsKey(LIVE_SESSION_ID_KEY)) {
            Object value = map.get(LIVE_SESSION_ID_KEY);
            if(value != null) {
                setLiveSessionId(ValuesUtils.stringFromObject(value));
            }
        }
        if(map.containsKey(OPPONENT_ID_KEY)) {
            Object value = map.get(OPPONENT_ID_KEY);
            if(value != null) {
                setOpponentId(ValuesUtils.stringFromObject(value));
            }
        }
        if(map.containsKey(HOST_SESSION_ID_KEY)) {
            Object value = map.get(HOST_SESSION_ID_KEY);
            if(value != null) {
                setHostSessionId(ValuesUtils.stringFromObject(value));
            }
        }
        if(map.containsKey(CREATED_KEY)) {
            Object value = map.get(CREATED_KEY);
            if(value != null) {
                setCreated(ValuesUtils.longFromObject(value));
            }
        }
        if(map.containsKey(TIME_KEY)) {
            Object value = map.get(TIME_KEY);
            if(value != null) {
                setTime(ValuesUtils.doubleFromObject(value));
            }
        }
        if(map.containsKey(POINTS_KEY)) {
            Object value = map.get(POINTS_KEY);
            if(value != null) {
                setPoints(ValuesUtils.integerFromObject(value));
            }
        }
        if(map.containsKey(SCORE_KEY)) {
            Object value = map.get(SCORE_KEY);
            if(value != null) {
                setScore(ValuesUtils.doubleFromObject(value));
            }
        }
        if(map.containsKey(PROGRESS_KEY)) {
            Object value = map.get(PROGRESS_KEY);
            if(value != null) {
                setProgress(ValuesUtils.doubleFromObject(value));
            }
        }
        // The raw value is made archivable and then passed to setData, which both caches it and
        // stores its archived string in the row.
        if(map.containsKey(DATA_KEY)) {
            Object value = map.get(DATA_KEY);
            if(value != null) {
                setData(ObjectArchiver.makeObjectArchivable(value));
            }
        }
    }

    /**
     * No relationship is unlinked first; the row is deleted directly, and this wrapper's getters
     * can no longer read it afterwards.
     */
    @Override
    public void delete() {
        ((RealmSession) realmObject).deleteFromRealm();
    }

    @Override
    public Map<String, Object> convertToMap() { return null; }

    @Override
    public boolean isRealmObjectValid() {
        // Lets callers check that the row still exists before using any getter.
        return ((RealmSession) realmObject).isValid();
    }

    @Override
    public String getUid() {
        return ((RealmSession) realmObject).getUid();
    }

    /**
     * The plain getters read the row on every call with no caching, so they reflect writes made to
     * the row through any path.
     */
    public String getActivityId() {
        return ((RealmSession) realmObject).getActivityId();
    }

    public String getCommunicationId() {
        return ((RealmSession) realmObject).getCommunicationId();
    }

    public String getTrainingId() {
        return ((RealmSession) realmObject).getTrainingId();
    }

    public int getTrainingVersion() {
        return ((RealmSession) realmObject).getTrainingVersion();
    }

    public String getTrainingLanguageCode() {
        return ((RealmSession) realmObject).getTrainingLanguageCode();
    }

    public String getLiveSessionId() {
        return ((RealmSession) realmObject).getLiveSessionId();
    }

    public String getOpponentId() {
        return ((RealmSession) realmObject).getOpponentId();
    }

    public String getHostSessionId() {
        return ((RealmSession) realmObject).getHostSessionId();
    }

    public long getCreated() {
        return ((RealmSession) realmObject).getCreated();
    }

    public double getTime() {
        return ((RealmSession) realmObject).getTime();
    }

    public int getPoints() {
        return ((RealmSession) realmObject).getPoints();
    }

    public double getScore() {
        return ((RealmSession) realmObject).getScore();
    }

    public double getProgress() {
        return ((RealmSession) realmObject).getProgress();
    }

    public ArchivableObject getData() {
        // A null cache triggers a fresh unarchive, so an unarchive that yields null is repeated on
        // each call.
        if(cachedData == null) {
            cachedData = ObjectArchiver.unarchiveObject(((RealmSession) realmObject).getData());
        }
        return cachedData;
    }

    public boolean isCanBeUploaded() {
        return ((RealmSession) realmObject).isCanBeUploaded();
    }

    /**
     * The plain setters write straight to the row with no checks or conversion; the type
     * conversion happens in updateWithMap before they are called.
     */
    public void setUid(String value) {
        ((RealmSession) realmObject).setUid(value);
    }

    public void setActivityId(String value) {
        ((RealmSession) realmObject).setActivityId(value);
    }

    public void setCommunicationId(String value) {
        ((RealmSession) realmObject).setCommunicationId(value);
    }

    public void setTrainingId(String value) {
        ((RealmSession) realmObject).setTrainingId(value);
    }

    public void setTrainingVersion(int value) {
        ((RealmSession) realmObject).setTrainingVersion(value);
    }

    public void setTrainingLanguageCode(String value) {
        ((RealmSession) realmObject).setTrainingLanguageCode(value);
    }

    public void setLiveSessionId(String value) {
        ((RealmSession) realmObject).setLiveSessionId(value);
    }

    public void setOpponentId(String value) {
        ((RealmSession) realmObject).setOpponentId(value);
    }

    public void setHostSessionId(String value) {
        ((RealmSession) realmObject).setHostSessionId(value);
    }

    public void setCreated(long value) {
        ((RealmSession) realmObject).setCreated(value);
    }

    public void setTime(double value) {
        ((RealmSession) realmObject).setTime(value);
    }

    public void setPoints(int value) {
        ((RealmSession) realmObject).setPoints(value);
    }

    public void setScore(double value) {
        ((RealmSession) realmObject).setScore(value);
    }

    public void setProgress(double value) {
        ((RealmSession) realmObject).setProgress(value);
    }

    public void setData(ArchivableObject value) {
        // Null is stored as an empty string rather than null, and the cache is cleared so the next
        // getData unarchives the stored value again.
        if(value == null) {
            ((RealmSession) realmObject).setData("");
            cachedData = null;
        } else {
            // The cache keeps the given object itself, so getData returns this same instance until
            // data is set again.
            cachedData = value;
            ((RealmSession) realmObject).setData(ObjectArchiver.archiveObject(value));
        }
    }

    /**
     * Besides configureWithDefaultValues, this is the only method here that changes the upload
     * flag.
     */
    public void setCanBeUploaded(boolean value) {
        ((RealmSession) realmObject).setCanBeUploaded(value);
    }
}
