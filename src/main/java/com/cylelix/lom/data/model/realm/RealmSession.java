/*
 * Persists one session record as a Realm model. It holds ids for the activity, communication,
 * training (with version and language code), live session, opponent and host session, plus
 * creation time, elapsed time, points, score, progress, a free-form data string and a
 * canBeUploaded flag. Getters come first and setters after, each forwarding to the
 * realmGet$/realmSet$ pair of the proxy interface so that a managed proxy reads and writes the
 * database. The class links to no other model object: every relation is an id string, and nothing
 * here checks that the referenced record exists.
 */
package com.cylelix.lom.data.model.realm;

import io.realm.RealmObject;
import io.realm.com_cylelix_lom_data_model_realm_RealmSessionRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmSession extends RealmObject
        implements com_cylelix_lom_data_model_realm_RealmSessionRealmProxyInterface {

    private String uid;
    private String activityId;
    private String communicationId;
    private String trainingId;
    /**
     * Paired with trainingId only by convention; setting one leaves the other unchanged.
     */
    private int trainingVersion;
    private String trainingLanguageCode;
    /**
     * These three ids are null on a new unmanaged instance and are never filled in by this class.
     */
    private String liveSessionId;
    private String opponentId;
    private String hostSessionId;
    /**
     * Not stamped automatically; it stays 0 until setCreated is called.
     */
    private long created;
    /**
     * time, points, score and progress are stored independently. Nothing computes score from
     * points or clamps progress to a range.
     */
    private double time;
    private int points;
    private double score;
    private double progress;
    /**
     * An opaque string that this class neither parses nor checks.
     */
    private String data;
    /**
     * False on a new unmanaged instance; only setCanBeUploaded changes it.
     */
    private boolean canBeUploaded;

    /**
     * A plain new instance fails the instanceof check and stays unmanaged.
     */
    public RealmSession() {
        // Managed proxy instances need their Realm context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getUid() {
        return realmGet$uid();
    }

    public String getActivityId() {
        return realmGet$activityId();
    }

    public String getCommunicationId() {
        return realmGet$communicationId();
    }

    public String getTrainingId() {
        return realmGet$trainingId();
    }

    public int getTrainingVersion() {
        return realmGet$trainingVersion();
    }

    public String getTrainingLanguageCode() {
        return realmGet$trainingLanguageCode();
    }

    public String getLiveSessionId() {
        return realmGet$liveSessionId();
    }

    public String getOpponentId() {
        return realmGet$opponentId();
    }

    public String getHostSessionId() {
        return realmGet$hostSessionId();
    }

    public long getCreated() {
        return realmGet$created();
    }

    public double getTime() {
        return realmGet$time();
    }

    public int getPoints() {
        return realmGet$points();
    }

    public double getScore() {
        return realmGet$score();
    }

    public double getProgress() {
        return realmGet$progress();
    }

    public String getData() {
        return realmGet$data();
    }

    /**
     * Goes through realmGet$, so on a managed object it reports the stored value rather than the
     * Java field.
     */
    public boolean isCanBeUploaded() {
        return realmGet$canBeUploaded();
    }

    /**
     * The final parameters only block reassignment inside each method. On a managed instance every
     * one of these setters must be called within a write transaction.
     */
    public void setUid(final String uid) {
        realmSet$uid(uid);
    }

    public void setActivityId(final String activityId) {
        realmSet$activityId(activityId);
    }

    public void setCommunicationId(final String communicationId) {
        realmSet$communicationId(communicationId);
    }

    public void setTrainingId(final String trainingId) {
        realmSet$trainingId(trainingId);
    }

    public void setTrainingVersion(final int trainingVersion) {
        realmSet$trainingVersion(trainingVersion);
    }

    public void setTrainingLanguageCode(final String trainingLanguageCode) {
        realmSet$trainingLanguageCode(trainingLanguageCode);
    }

    public void setLiveSessionId(final String liveSessionId) {
        realmSet$liveSessionId(liveSessionId);
    }

    public void setOpponentId(final String opponentId) {
        realmSet$opponentId(opponentId);
    }

    public void setHostSessionId(final String hostSessionId) {
        realmSet$hostSessionId(hostSessionId);
    }

    public void setCreated(final long created) {
        realmSet$created(created);
    }

    public void setTime(final double time) {
        realmSet$time(time);
    }

    public void setPoints(final int points) {
        realmSet$points(points);
    }

    public void setScore(final double score) {
        realmSet$score(score);
    }

    public void setProgress(final double progress) {
        realmSet$progress(progress);
    }

    public void setData(final String data) {
        realmSet$data(data);
    }

    public void setCanBeUploaded(final boolean canBeUploaded) {
        realmSet$canBeUploaded(canBeUploaded);
    }

    /**
     * Each realmGet$ returns its field; a managed proxy overrides these with database reads.
     */
    @Override
    public String realmGet$activityId() {
        return activityId;
    }

    @Override
    public boolean realmGet$canBeUploaded() {
        return canBeUploaded;
    }

    @Override
    public String realmGet$communicationId() {
        return communicationId;
    }

    @Override
    public long realmGet$created() {
        return created;
    }

    @Override
    public String realmGet$data() {
        return data;
    }

    @Override
    public String realmGet$hostSessionId() {
        return hostSessionId;
    }

    @Override
    public String realmGet$liveSessionId() {
        return liveSessionId;
    }

    @Override
    public String realmGet$opponentId() {
        return opponentId;
    }

    @Override
    public int realmGet$points() {
        return points;
    }

    @Override
    public double realmGet$progress() {
        return progress;
    }

    @Override
    public double realmGet$score() {
        return score;
    }

    @Override
    public double realmGet$time() {
        return time;
    }

    @Override
    public String realmGet$trainingId() {
        return trainingId;
    }

    @Override
    public String realmGet$trainingLanguageCode() {
        return trainingLanguageCode;
    }

    @Override
    public int realmGet$trainingVersion() {
        return trainingVersion;
    }

    @Override
    public String realmGet$uid() {
        return uid;
    }

    /**
     * The realmSet$ methods assign without validation, so null ids and any numeric values are
     * stored as passed.
     */
    @Override
    public void realmSet$activityId(String activityId) {
        this.activityId = activityId;
    }

    @Override
    public void realmSet$canBeUploaded(boolean canBeUploaded) {
        this.canBeUploaded = canBeUploaded;
    }

    @Override
    public void realmSet$communicationId(String communicationId) {
        this.communicationId = communicationId;
    }

    @Override
    public void realmSet$created(long created) {
        this.created = created;
    }

    @Override
    public void realmSet$data(String data) {
        this.data = data;
    }

    @Override
    public void realmSet$hostSessionId(String hostSessionId) {
        this.hostSessionId = hostSessionId;
    }

    @Override
    public void realmSet$liveSessionId(String liveSessionId) {
        this.liveSessionId = liveSessionId;
    }

    @Override
    public void realmSet$opponentId(String opponentId) {
        this.opponentId = opponentId;
    }

    @Override
    public void realmSet$points(int points) {
        this.points = points;
    }

    @Override
    public void realmSet$progress(double progress) {
        this.progress = progress;
    }

    @Override
    public void realmSet$score(double score) {
        this.score = score;
    }

    @Override
    public void realmSet$time(double time) {
        this.time = time;
    }

    @Override
    public void realmSet$trainingId(String trainingId) {
        this.trainingId = trainingId;
    }

    @Override
    public void realmSet$trainingLanguageCode(String trainingLanguageCode) {
        this.trainingLanguageCode = trainingLanguageCode;
    }

    @Override
    public void realmSet$trainingVersion(int trainingVersion) {
        this.trainingVersion = trainingVersion;
    }

    @Override
    public void realmSet$uid(String uid) {
        this.uid = uid;
    }
}
