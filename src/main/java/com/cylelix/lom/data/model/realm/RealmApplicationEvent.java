/*
 * Realm model of an application event. It holds a uid, a date, a training uid kept as plain text,
 * an integer type and a text content. Public getters and setters go through the realmGet$ and
 * realmSet$ accessors. A Realm proxy overrides these for managed objects, so the private fields
 * hold the data only on an unmanaged instance.
 */
package com.cylelix.lom.data.model.realm;

import io.realm.RealmObject;
import io.realm.com_cylelix_lom_data_model_realm_RealmApplicationEventRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class RealmApplicationEvent extends RealmObject
        implements com_cylelix_lom_data_model_realm_RealmApplicationEventRealmProxyInterface {

    /**
     * No primary-key annotation is present, so the schema does not enforce unique uids.
     */
    private String uid;
    /**
     * A java.util.Date; null until set on an unmanaged instance.
     */
    private Date date;
    /**
     * Refers to the training by its uid string rather than by a link, so nothing ties the value to
     * a stored training.
     */
    private String trainingUid;
    /**
     * A raw int that nothing here checks against any type enum.
     */
    private int type;
    private String content;

    /**
     * Realm builds instances through this public no-argument constructor.
     */
    public RealmApplicationEvent() {
        // Managed proxy instances need their Realm context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Each getter and setter forwards to its accessor instead of the field, so a managed proxy can
     * handle storage.
     */
    public String getUid() {
        return realmGet$uid();
    }

    public Date getDate() {
        return realmGet$date();
    }

    public String getTrainingUid() {
        return realmGet$trainingUid();
    }

    public int getType() {
        return realmGet$type();
    }

    public String getContent() {
        return realmGet$content();
    }

    public void setUid(final String uid) {
        realmSet$uid(uid);
    }

    public void setDate(final Date date) {
        realmSet$date(date);
    }

    public void setTrainingUid(final String trainingUid) {
        realmSet$trainingUid(trainingUid);
    }

    public void setType(final int type) {
        realmSet$type(type);
    }

    public void setContent(final String content) {
        realmSet$content(content);
    }

    /**
     * The accessor bodies read and write the private fields; these bodies serve unmanaged
     * instances.
     */
    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public Date realmGet$date() {
        return date;
    }

    @Override
    public String realmGet$trainingUid() {
        return trainingUid;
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
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public void realmSet$date(Date date) {
        this.date = date;
    }

    @Override
    public void realmSet$trainingUid(String trainingUid) {
        this.trainingUid = trainingUid;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public void realmSet$uid(String uid) {
        this.uid = uid;
    }
}
