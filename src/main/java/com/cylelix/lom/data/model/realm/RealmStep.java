/*
 * Persists one step as a Realm record: a uid, a Date, an ordering position, a done flag, an int
 * type, a long timestamp, and links to a RealmSequence and a RealmTraining. Public accessors
 * forward to each field's realmGet$/realmSet$ pair, which Realm's managed proxy overrides to reach
 * the database. On an unmanaged instance the values are held only in memory.
 */
package com.cylelix.lom.data.model.realm;

import io.realm.RealmObject;
import io.realm.com_cylelix_lom_data_model_realm_RealmStepRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class RealmStep extends RealmObject
        implements com_cylelix_lom_data_model_realm_RealmStepRealmProxyInterface {

    private String uid;
    private Date date;
    private int position;
    /**
     * An unmanaged instance starts with this false, so a step counts as not done until
     * setDone(true) is called.
     */
    private boolean done;
    /**
     * An int code whose meanings are not defined in this class; it is stored without any check
     * against a known set.
     */
    private int type;
    /**
     * A long that is separate from date; neither setter derives one from the other, so both must
     * be set if both will be read.
     */
    private long timestamp;
    /**
     * A step can link to a sequence, a training or both; setting one leaves the other as it was,
     * and either may be null.
     */
    private RealmSequence sequence;
    private RealmTraining training;

    public RealmStep() {
        // Managed proxy instances need their Realm context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getUid() {
        return realmGet$uid();
    }

    public void setUid(String uid) {
        realmSet$uid(uid);
    }

    public Date getDate() {
        return realmGet$date();
    }

    public void setDate(Date date) {
        realmSet$date(date);
    }

    public int getPosition() {
        return realmGet$position();
    }

    public void setPosition(int position) {
        realmSet$position(position);
    }

    /**
     * Uses the is- prefix for the boolean, so bean-style tools see the property as done.
     */
    public boolean isDone() {
        return realmGet$done();
    }

    public void setDone(boolean done) {
        realmSet$done(done);
    }

    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }

    public RealmSequence getSequence() {
        return realmGet$sequence();
    }

    public void setSequence(RealmSequence sequence) {
        realmSet$sequence(sequence);
    }

    public RealmTraining getTraining() {
        return realmGet$training();
    }

    public void setTraining(RealmTraining training) {
        realmSet$training(training);
    }

    /**
     * On an unmanaged instance this returns the same Date reference that was stored, so mutating
     * the returned object changes the stored value there.
     */
    @Override
    public Date realmGet$date() {
        return date;
    }

    @Override
    public boolean realmGet$done() {
        return done;
    }

    @Override
    public int realmGet$position() {
        return position;
    }

    @Override
    public RealmSequence realmGet$sequence() {
        return sequence;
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
    public int realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$uid() {
        return uid;
    }

    @Override
    public void realmSet$date(Date date) {
        this.date = date;
    }

    @Override
    public void realmSet$done(boolean done) {
        this.done = done;
    }

    @Override
    public void realmSet$position(int position) {
        this.position = position;
    }

    @Override
    public void realmSet$sequence(RealmSequence sequence) {
        this.sequence = sequence;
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
    public void realmSet$type(int type) {
        this.type = type;
    }

    /**
     * The uid is kept as given: the shown code does not generate it, check it for uniqueness or
     * check it for null.
     */
    @Override
    public void realmSet$uid(String uid) {
        this.uid = uid;
    }
}
