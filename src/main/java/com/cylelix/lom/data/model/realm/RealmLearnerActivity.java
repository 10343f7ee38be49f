/*
 * Records one dated activity entry, made of a uid and a java.util.Date, linked to the RealmLearner
 * it belongs to. Its getters and setters route through realmGet$/realmSet$ so that a managed proxy
 * can serve the values from the database.
 */
package com.cylelix.lom.data.model.realm;

import io.realm.RealmObject;
import io.realm.com_cylelix_lom_data_model_realm_RealmLearnerActivityRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class RealmLearnerActivity extends RealmObject
        implements com_cylelix_lom_data_model_realm_RealmLearnerActivityRealmProxyInterface {

    private String uid;
    private Date date;
    /**
     * A to-one link that is null until set. It is separate from RealmLearner.learnerActivities, so
     * setting it does not add this entry to that list.
     */
    private RealmLearner learner;

    public RealmLearnerActivity() {
        // Managed proxy instances need their Realm context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getUid() {
        return realmGet$uid();
    }

    public Date getDate() {
        return realmGet$date();
    }

    public RealmLearner getLearner() {
        return realmGet$learner();
    }

    public void setUid(final String uid) {
        realmSet$uid(uid);
    }

    public void setDate(final Date date) {
        realmSet$date(date);
    }

    public void setLearner(final RealmLearner learner) {
        realmSet$learner(learner);
    }

    /**
     * On an unmanaged instance this returns the very Date object that was passed to setDate.
     */
    @Override
    public Date realmGet$date() {
        return date;
    }

    @Override
    public RealmLearner realmGet$learner() {
        return learner;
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
    public void realmSet$learner(RealmLearner learner) {
        this.learner = learner;
    }

    @Override
    public void realmSet$uid(String uid) {
        this.uid = uid;
    }
}
