/*
 * Holds one persisted Realm record: an id, an integer type, a data string, two flags, a timestamp,
 * a link to a RealmTraining, single links to a RealmSequence and a RealmCoaching, and lists of
 * both. Each public getter and setter only forwards to the matching realmGet$/realmSet$ method. On
 * an object not yet stored, these read and write the plain fields. Realm's managed proxy subclass
 * overrides them to reach the database instead.
 */
package com.cylelix.lom.data.model.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_cylelix_lom_data_model_realm_RealmUnlockConditionRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Implementing the proxy interface is what lets Realm's generated subclass override every
 * realmGet$/realmSet$ pair, and a managed object is an instance of that subclass.
 */
public class RealmUnlockCondition extends RealmObject
        implements com_cylelix_lom_data_model_realm_RealmUnlockConditionRealmProxyInterface {

    /**
     * These fields hold the values only while the object is unmanaged. On a managed instance the
     * proxy overrides bypass them, so other code should read and write through the accessors
     * rather than the fields.
     */
    private String uid;
    private int type;
    private String data;
    private boolean triggered;
    private boolean serverConfigured;
    private long timestamp;
    private RealmTraining training;
    private RealmSequence unlockedSequence;
    private RealmCoaching unlockedCoaching;
    private RealmList<RealmSequence> sequences;
    private RealmList<RealmCoaching> coachings;

    /**
     * The instanceof check is false for a plain new RealmUnlockCondition(), so building an
     * unmanaged object does no Realm work.
     */
    public RealmUnlockCondition() {
        // Managed proxy instances need their Realm context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Accessors never touch the fields directly; going through realmGet$uid lets the same call
     * read the database when the object is managed.
     */
    public String getUid() {
        return realmGet$uid();
    }

    public void setUid(String uid) {
        realmSet$uid(uid);
    }

    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    public String getData() {
        return realmGet$data();
    }

    public void setData(String data) {
        realmSet$data(data);
    }

    /**
     * On a fresh unmanaged object this is false, and getType and getTimestamp return 0 (the Java
     * field defaults) until a setter runs.
     */
    public boolean isTriggered() {
        return realmGet$triggered();
    }

    public void setTriggered(boolean triggered) {
        realmSet$triggered(triggered);
    }

    public boolean isServerConfigured() {
        return realmGet$serverConfigured();
    }

    public void setServerConfigured(boolean serverConfigured) {
        realmSet$serverConfigured(serverConfigured);
    }

    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }

    public RealmTraining getTraining() {
        return realmGet$training();
    }

    public void setTraining(RealmTraining training) {
        realmSet$training(training);
    }

    public RealmSequence getUnlockedSequence() {
        return realmGet$unlockedSequence();
    }

    public void setUnlockedSequence(RealmSequence unlockedSequence) {
        realmSet$unlockedSequence(unlockedSequence);
    }

    public RealmCoaching getUnlockedCoaching() {
        return realmGet$unlockedCoaching();
    }

    public void setUnlockedCoaching(RealmCoaching unlockedCoaching) {
        realmSet$unlockedCoaching(unlockedCoaching);
    }

    /**
     * Neither list field is initialized here, so on an unmanaged object getSequences and
     * getCoachings return null until the matching setter is called.
     */
    public RealmList<RealmSequence> getSequences() {
        return realmGet$sequences();
    }

    /**
     * On an unmanaged object this stores the given list reference itself, as realmSet$sequences
     * assigns it to the field.
     */
    public void setSequences(RealmList<RealmSequence> sequences) {
        realmSet$sequences(sequences);
    }

    public RealmList<RealmCoaching> getCoachings() {
        return realmGet$coachings();
    }

    public void setCoachings(RealmList<RealmCoaching> coachings) {
        realmSet$coachings(coachings);
    }

    @Override
    public RealmList realmGet$coachings() {
        return coachings;
    }

    @Override
    public String realmGet$data() {
        return data;
    }

    @Override
    public RealmList realmGet$sequences() {
        return sequences;
    }

    @Override
    public boolean realmGet$serverConfigured() {
        return serverConfigured;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public RealmTraining realmGet$training() {
        return training;
    }

    @Override
    public boolean realmGet$triggered() {
        return triggered;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$uid() {
        return uid;
    }

    @Override
    public RealmCoaching realmGet$unlockedCoaching() {
        return unlockedCoaching;
    }

    @Override
    public RealmSequence realmGet$unlockedSequence() {
        return unlockedSequence;
    }

    @Override
    public void realmSet$coachings(RealmList coachings) {
        this.coachings = coachings;
    }

    @Override
    public void realmSet$data(String data) {
        this.data = data;
    }

    @Override
    public void realmSet$sequences(RealmList sequences) {
        this.sequences = sequences;
    }

    @Override
    public void realmSet$serverConfigured(boolean serverConfigured) {
        this.serverConfigured = serverConfigured;
    }

    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void realmSet$training(RealmTraining training) {
        this.training = training;
    }

    @Override
    public void realmSet$triggered(boolean triggered) {
        this.triggered = triggered;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public void realmSet$uid(String uid) {
        this.uid = uid;
    }

    @Override
    public void realmSet$unlockedCoaching(RealmCoaching unlockedCoaching) {
        this.unlockedCoaching = unlockedCoaching;
    }

    @Override
    public void realmSet$unlockedSequence(RealmSequence unlockedSequence) {
        this.unlockedSequence = unlockedSequence;
    }
}
